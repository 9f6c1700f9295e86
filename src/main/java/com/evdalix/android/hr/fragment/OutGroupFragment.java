/*
 * Lists one employee's records from the GetOutGroup service. onRetry marks the fragment as loaded,
 * shows loading and posts the title as EmployeeID through NetClient. The success callback hides
 * loading and checks the Result tag. It parses GetOutGroupResponse and passes its entityList to an
 * OutWorkExperienceAdapter. A "0" or missing Result shows the no-data view, and a failure only
 * hides the dialog.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.OutWorkExperienceAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.reponse.GetOutGroupResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;

import util.XmlUtils;

/**
 * 出国经历
 */
@SuppressLint("ValidFragment")
public class OutGroupFragment extends BaseListFragment {
    public OutGroupFragment() {
    }

    /**
     * The title is the value sent as the employee ID.
     */
    public OutGroupFragment(String title) {
        this.title = title;
    }

    /**
     * The pager goes to the base class, and the title is kept as the employee ID.
     */
    public OutGroupFragment(VerticalViewPager pager, String title) {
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
        // loaded is set before the request, so it stays true even if the request fails.
        loaded = true;
        showLoading();

        // For example, title "1001" gives <Parameters><EmployeeID>1001</EmployeeID></Parameters>.
        String xmlContent = "<Parameters><EmployeeID>" + title
                + "</EmployeeID></Parameters>";
        NetClient.invokeService(getActivity(), "GetOutGroup", xmlContent, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog.isShowing()) {
                    hideLoading();
                }

                String resultCode = XmlUtils.getTagValue(result, "Result");
                // Codes other than "1", "0" or missing leave the screen with neither a list nor
                // the no-data view.
                if ("1".equals(resultCode)) {
                    ResponseParser parser = ResponseParser.parse(result);

                    GetOutGroupResponse dep = parser.parseAs(GetOutGroupResponse.class);
                    // Only a null list shows no data; an empty list gives an adapter with no rows.
                    if (dep.entityList != null) {
                        OutWorkExperienceAdapter adapter
                                = new OutWorkExperienceAdapter(getActivity(), dep.entityList);
                        setListAdapter(adapter);
                    } else {
                        showNoData();
                    }

                } else if (resultCode == null || resultCode.equals("0")) {
                    showNoData();
                }


            }

            @Override
            public void onFailure(String code, String message, String fault) {
                // On failure the list area is left as it was.
                if (progressDialog.isShowing()) {
                    hideLoading();
                }
            }
        });
    }

}
