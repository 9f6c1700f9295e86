/*
 * Shows one employee's records from the GetAppPostRecordData service. onRetry sends the title as
 * EmployeeID in a Parameters XML body through NetClient. The callback hides loading and then
 * branches on the Result tag. A missing code shows no data and returns, and "0" shows no data. A
 * code of "1" parses GetEmpPostRecordResponse and binds its entityList through a
 * WorkExperienceAdapter.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.WorkExperienceAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpPostRecordResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;

import util.XmlUtils;

/**
 * 岗位记录
 */
@SuppressLint("ValidFragment")
public class PostRecordFragment extends BaseListFragment {

    public PostRecordFragment() {
    }

    /**
     * The title is the value sent as the employee ID.
     */
    public PostRecordFragment(String title) {
        this.title = title;
    }

    /**
     * The pager goes to the base class, and the title is kept as the employee ID.
     */
    public PostRecordFragment(VerticalViewPager pager, String title) {
        super(pager);
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRetry() {
        // loaded is set before the request, so it stays true even when the request fails.
        loaded = true;
        showLoading();

        // For example, title "1001" gives <Parameters><EmployeeID>1001</EmployeeID></Parameters>.
        String xmlContent = "<Parameters><EmployeeID>" + title
                + "</EmployeeID></Parameters>";

        NetClient.invokeService(getActivity(), "GetAppPostRecordData", xmlContent, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog.isShowing()) {
                    hideLoading();
                }
                String resultCode = XmlUtils.getTagValue(result, "Result");
                // Null is tested first so that the later equals calls on resultCode cannot throw.
                if (resultCode == null) {

                    showNoData();
                    return;
                } else if (resultCode.equals("1")) {

                    ResponseParser parser = ResponseParser.parse(result);

                    GetEmpPostRecordResponse dep = parser.parseAs(GetEmpPostRecordResponse.class);
                    // Only a null list shows no data; an empty list installs an adapter with no
                    // rows.
                    if (dep.entityList != null) {
                        WorkExperienceAdapter adapter
                                = new WorkExperienceAdapter(getActivity(), dep.entityList);
                        setListAdapter(adapter);
                    } else {
                        showNoData();
                    }
                } else if (resultCode.equals("0")) {
                    showNoData();
                }

            }

            @Override
            public void onFailure(String code, String message, String fault) {
                // On failure only the dialog is hidden.
                if (progressDialog.isShowing()) {
                    hideLoading();
                }
            }
        });
    }

}
