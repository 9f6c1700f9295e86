/*
 * Loads one employee's records from the GetEmpPartyRecordDe service through
 * WebServiceClient.requestKpi and shows them in the base list. onRetry encrypts the title with
 * CryptoUtils, wraps it as EmployeeID inside a CDATA section and sends it. Of the
 * HRCommonResponseCallback methods, only onGetResult acts; it passes the reply to
 * handleDangQunResult. That method hides loading, reads the Result tag, parses the NewDataSet
 * element into GetEmpDangQunResponse through HrUtils and feeds a PartyExperienceAdapter.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.PartyExperienceAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.EmpDangQunEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpDangQunResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.VerticalViewPager;

import java.util.List;

import util.CryptoUtils;
import util.WebServiceClient;
import util.XmlUtils;

/**
 * 党群记录
 */
@SuppressLint("ValidFragment")
public class PartyRecordFragment extends BaseListFragment {

    public PartyRecordFragment() {
    }

    /**
     * The title is the employee ID that gets encrypted into the request.
     */
    public PartyRecordFragment(String title) {
        this.title = title;
    }

    /**
     * The pager goes to the base class, and the title is kept as the employee ID.
     */
    public PartyRecordFragment(VerticalViewPager pager, String title) {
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
        // loaded is set before the request, so it stays true whatever the outcome.
        loaded = true;
        showLoading();
        // The employee ID is encrypted before it goes into the request body.
        String encryString = CryptoUtils.encrypt(title, "YOUR_ENCRYPTION_KEY");
        // The CDATA section makes the outer message carry the inner EmployeeID tags as plain text,
        // not as parsed markup.
        String xmlContent = "<![CDATA[<EmployeeID>"
                + encryString + "</EmployeeID>]]>";

        WebServiceClient.requestKpi(getActivity(),
                "GetEmpPartyRecordDe",
                xmlContent,
                new HRCommonResponseCallback() {

                    // The progress, vote-result and cancel callbacks are empty, so only
                    // onGetResult changes the screen.
                    @Override
                    public void onProgress(int progress, String text) {

                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> result,
                                                    String source) {

                    }

                    @Override
                    public void onGetResult(String result) {
                        // Exceptions while handling the reply are printed and the no-data view is
                        // shown. Loading is hidden only if hideLoading was reached first.
                        try {
                            handleDangQunResult(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showNoData();
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * hideLoading is called here with no check on whether the dialog is showing. If getTagValue
     * returns null, resultCode.equals throws, and the caller's catch shows no data.
     */
    private void handleDangQunResult(String result) throws Exception {
        hideLoading();
        String resultCode = XmlUtils.getTagValue(result, "Result");
        if (resultCode.equals("1")) {
            GetEmpDangQunResponse deps = HrUtils.parseXmlElement(
                    GetEmpDangQunResponse.class,
                    result,
                    "NewDataSet");
            List<EmpDangQunEntity> entities = deps.entityList;
            // Here both a null list and an empty list count as no data.
            if (entities != null && entities.size() > 0) {
                PartyExperienceAdapter adapter = new PartyExperienceAdapter(getActivity(), deps.entityList);
                setListAdapter(adapter);
            } else {
                showNoData();
            }
        } else if (resultCode.equals("0")) {
            showNoData();
        }
    }

}
