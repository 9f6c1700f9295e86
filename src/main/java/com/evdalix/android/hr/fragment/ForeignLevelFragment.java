/*
 * Loads an employee's foreign-language levels from the GetEmpForeignLevel service and binds them
 * to the list of BaseListFragment. onRetry marks the fragment loaded, shows the loading indicator
 * and sends the title as EmployeeID. On success the indicator is hidden, and when Result is "1"
 * the parsed entity list goes straight into a ForeignLanguageAdapter with no filtering. Failure
 * only hides the indicator.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.ForeignLanguageAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpForeignLevelResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;

import util.XmlUtils;

@SuppressLint("ValidFragment")
public class ForeignLevelFragment extends BaseListFragment {

    public ForeignLevelFragment() {

    }

    public ForeignLevelFragment(String title) {
        this.title = title;
    }

    /**
     * The pager goes to the BaseListFragment constructor, and the title is what onRetry sends as
     * EmployeeID.
     */
    public ForeignLevelFragment(VerticalViewPager verticalViewPager, String title) {
        super(verticalViewPager);
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRetry() {
        loaded = true;
        showLoading();
        String requestXml = "<Parameters><EmployeeID>" + title + "</EmployeeID></Parameters>";
        NetClient.invokeService(getActivity(), "GetEmpForeignLevel", requestXml, new NetClient.ResultCallback() {

            @Override
            public void onSuccess(String responseXml) {
                if (progressDialog.isShowing()){
                    hideLoading();
                }
                final String result = XmlUtils.getTagValue(responseXml, "Result");
                // Result "1" with a null entity list and Result "0" both show the no-data view.
                // Other values change nothing.
                if (result.equals("1")) {
                    GetEmpForeignLevelResponse res = ResponseParser.parse(responseXml).parseAs(GetEmpForeignLevelResponse.class);
                    if (res.entityList != null) {
                        ForeignLanguageAdapter adapter = new ForeignLanguageAdapter(getActivity(), res.entityList);
                        setListAdapter(adapter);
                    } else {
                        showNoData();
                    }
                } else if (result.equals("0")) {
                    showNoData();
                }
            }

            @Override
            public void onFailure(String failureCode, String message, String willTry) {
                // No no-data or error view is shown on failure, so the list keeps whatever it held
                // before.
                if (progressDialog.isShowing()){
                    hideLoading();
                }
            }
        });

    }

}
