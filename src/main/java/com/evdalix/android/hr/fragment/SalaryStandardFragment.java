/*
 * Shows an employee's salary standards in the list of BaseListFragment using the GetSalaryStandard
 * service. onRetry marks the fragment loaded, shows the loading indicator and sends the title as
 * EmployeeID inside a CDATA section. onGetResult hides the indicator and hands the reply to
 * parseSalaryStandard, which checks ReturnCode and then binds a PayrollStandardAdapter or shows
 * the no-data view.
 */
package com.evdalix.android.hr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.PayrollStandardAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.SalaryStandardResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.widget.VerticalViewPager;

import util.WebServiceClient;
import util.XmlUtils;

import java.util.List;

public class SalaryStandardFragment extends BaseListFragment {

    public SalaryStandardFragment() {

    }

    public SalaryStandardFragment(String title) {
        this.title = title;
    }

    public SalaryStandardFragment(VerticalViewPager verticalViewPager, String title) {
        super(verticalViewPager);
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reads ReturnCode. When it is "1", ignoring case, the content of the ReturnData tag is parsed
     * into a SalaryStandardResponse and its entity list fills the list. Any other code, or a null
     * list, shows the no-data view.
     */
    private void parseSalaryStandard(String result) throws Exception {
        String resultCode = XmlUtils.getTagValue(result, "ReturnCode");
        if (resultCode.equalsIgnoreCase("1")) {
            SalaryStandardResponse res = WebServiceClient.parseTagXml(SalaryStandardResponse.class,
                    result, "ReturnData");
            if (res.entityList != null) {
                setListAdapter(new PayrollStandardAdapter(getActivity(), res.entityList));
            } else {
                showNoData();
            }
        } else {
            showNoData();
        }
    }

    @Override
    public void onRetry() {
        loaded = true;
        showLoading();
        // The CDATA wrapper carries the EmployeeID element as text through the outer request XML.
        String useId = "<![CDATA[<EmployeeID>" + title + "</EmployeeID>]]>";

        WebServiceClient.requestSalaryMonth(getActivity(), "GetSalaryStandard", useId, new HRCommonResponseCallback() {

            @Override
            public void onGetResult(String result) {
                if (progressDialog.isShowing()){
                    hideLoading();
                }
                // A parse error is only printed. The indicator is already hidden and the list
                // stays unchanged.
                try {
                    parseSalaryStandard(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Cancel, vote and progress events leave the screen unchanged.
            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteList, String result) {

            }

            @Override
            public void onProgress(int percent, String message) {

            }
        });
    }

}
