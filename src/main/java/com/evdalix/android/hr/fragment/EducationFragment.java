/*
 * Loads one employee's records from the GetEmpEducation service and shows them in the base list,
 * or shows the no-data view. onRetry marks the fragment as loaded and shows the loading dialog. It
 * then sends the title, wrapped as EmployeeID in a Parameters XML body, through NetClient. The
 * success callback hides loading and checks the Result tag. It parses the reply into
 * GetEmpEducationResponse and gives its entityList to an EducationAdapter. The title field is the
 * employee ID, so it must be set through a constructor that takes it before onRetry runs.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.EducationAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpEducationResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;

import util.XmlUtils;

/**
 * 教育经历
 */
@SuppressLint("ValidFragment")
public class EducationFragment extends BaseListFragment {

    public EducationFragment() {
    }

    /**
     * The title is later sent as the employee ID in the request.
     */
    public EducationFragment(String title) {
        this.title = title;
    }

    /**
     * The pager goes to the base class, and the title also serves as the employee ID.
     */
    public EducationFragment(VerticalViewPager pager, String title) {
        super(pager);
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRetry() {
        // loaded is set before the request starts, so it stays true even when the call fails.
        loaded = true;
        showLoading();

        // The title is placed in the XML as given; for example, "1001" gives
        // <Parameters><EmployeeID>1001</EmployeeID></Parameters>.
        String xmlContent = "<Parameters><EmployeeID>" + title
                + "</EmployeeID></Parameters>";
        NetClient.invokeService(getActivity(), "GetEmpEducation",
                xmlContent, new NetClient.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (progressDialog.isShowing()) {
                            hideLoading();
                        }
                        String resultCode = XmlUtils.getTagValue(result, "Result");
                        // Only an exact "1" parses data and "0" shows no data. Any other code,
                        // including a missing one, leaves the screen with neither a list nor the
                        // no-data view.
                        if ("1".equals(resultCode)) {
                            ResponseParser parser = ResponseParser.parse(result);

                            GetEmpEducationResponse dep = parser.parseAs(GetEmpEducationResponse.class);
                            // Only a null list counts as no data; an empty list still installs an
                            // adapter with no rows.
                            if (dep.entityList != null) {

                                EducationAdapter adapter
                                        = new EducationAdapter(getActivity(), dep.entityList);
                                setListAdapter(adapter);
                            } else {
                                showNoData();
                            }

                        } else if ("0".equals(resultCode)) {
                            showNoData();
                        }

                    }

                    @Override
                    public void onFailure(String code, String message, String fault) {
                        // On failure the dialog is hidden and nothing else changes on screen.
                        if (progressDialog.isShowing()) {
                            hideLoading();
                        }
                    }
                });
    }
}
