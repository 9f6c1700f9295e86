/*
 * Loads one employee's records from the GetSenseOfWorthDe service through
 * WebServiceClient.requestVote and binds them to a ValuesAssessmentAdapter. The employee ID is
 * kept in its own field, set by the pager constructor. It is saved to the instance state under
 * "employeeId" and read back from there, so it survives recreation through the no-argument
 * constructor. onRetry encrypts the ID into an account element wrapped in CDATA. onGetResult hides
 * loading and hands the reply to parseResult, which checks the Result tag and parses the
 * NewDataSet element.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.ValuesAssessmentAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.ValuesAssessmentResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.widget.VerticalViewPager;

import java.util.List;

import util.CryptoUtils;
import util.WebServiceClient;
import util.XmlUtils;

/**
 * 价值评价
 */
@SuppressLint("ValidFragment")
public class ValuesAssessmentFragment extends BaseListFragment {

    /**
     * The pager goes to the base class; the ID is stored in employeeId, not in title.
     */
    public ValuesAssessmentFragment(VerticalViewPager pager, String employeeId) {
        super(pager);
        this.employeeId = employeeId;

    }

    /**
     * Stays null after the no-argument constructor until onCreateView restores it from saved
     * state.
     */
    private String employeeId;

    public ValuesAssessmentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The ID is restored only when none is set yet, so a value passed to the constructor is
        // never overwritten.
        if (employeeId == null && savedInstanceState != null) {
            employeeId = savedInstanceState.getString("employeeId");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreateView reads back.
        outState.putString("employeeId", employeeId);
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

        // The employee ID is encrypted before it is placed in the account element.
        String xmlContent = "<account>" + CryptoUtils.encrypt(employeeId, "YOUR_ENCRYPTION_KEY") + "</account>";

        // The CDATA wrapper makes the outer message carry the account markup as text, not as
        // parsed markup.
        WebServiceClient.requestVote(getActivity(),
                "GetSenseOfWorthDe",
                "<![CDATA[" + xmlContent + "]]>",
                new HRCommonResponseCallback() {

                    @Override
                    public void onProgress(int progress, String text) {

                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> result,
                                                    String source) {

                    }

                    @Override
                    public void onGetResult(String result) {

                        // hideLoading runs only while the dialog is still showing.
                        if (progressDialog.isShowing()) {
                            hideLoading();
                        }
                        // Parse errors are printed and the no-data view is shown.
                        try {
                            parseResult(result);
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


    private void parseResult(String result) throws Exception {
        String resultCode = XmlUtils.getTagValue(result, "Result");
        // If getTagValue returns null, this call throws and onGetResult shows no data. Any code
        // other than "1" (in any case) also shows no data.
        if (resultCode.equalsIgnoreCase("1")) {
            ValuesAssessmentResponse dep = WebServiceClient.parseTagXml(ValuesAssessmentResponse.class, result, "NewDataSet");
            // Only a null list shows no data; an empty list gives an adapter with no rows.
            if (dep.entityList != null) {
                ValuesAssessmentAdapter adapter = new ValuesAssessmentAdapter(getActivity(), dep.entityList);
                setListAdapter(adapter);
            } else {
                showNoData();
            }
        } else {
            showNoData();
        }
    }

}
