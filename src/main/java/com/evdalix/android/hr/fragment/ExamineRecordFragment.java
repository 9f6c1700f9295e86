/*
 * Fetches one employee's examination records from the GetExamineRecord web service and shows them
 * in a list. The constructor key is kept in title and sent as the employee ID. onRetry builds the
 * XML parameter and calls NetClient. Its callback then either installs an ExamineRecordAdapter or
 * switches to the no-data view. It uses loaded, progressDialog and the list helpers inherited from
 * BaseListFragment.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evdalix.android.hr.adapter.ExamineRecordAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.reponse.GetExamineRecordResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;

import util.XmlUtils;

/**
 * The lint suppression covers the extra constructors. A fragment re-created by the system goes
 * through the no-argument one, so title is then not set here.
 */
@SuppressLint("ValidFragment")
public class ExamineRecordFragment extends BaseListFragment {

    public ExamineRecordFragment(){
    }

    public ExamineRecordFragment(String key){
        this.title = key;
    }

    public ExamineRecordFragment(VerticalViewPager parent, String key){
        super(parent);
        this.title = key;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRetry() {
        // Set before the request is sent, so it stays true even when the call fails.
        loaded = true;
        showLoading();
        // 员工编号需转义后再拼入XML参数
        String employeeId = title == null ? null : TextUtils.htmlEncode(title);
        String strWorkArgs = "<Parameters><EmployeeID>" + employeeId + "</EmployeeID></Parameters>";
        NetClient.invokeService(getActivity(), "GetExamineRecord", strWorkArgs, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                // The dialog is hidden only if it is still showing, so a repeated hide is avoided.
                if (progressDialog.isShowing()){
                    hideLoading();
                }

                // Only the Result element decides the outcome. 1 parses the entities, and null or
                // 0 shows the no-data view. Any other code leaves the current list untouched after
                // the loading is hidden.
                String retCode = XmlUtils.getXmlValue(data, "Result");
                if ("1".equals(retCode)){
                    ResponseParser responseParser = ResponseParser.parse(data);
                    GetExamineRecordResponse result = responseParser.parseAs(GetExamineRecordResponse.class);
                    // A successful response without an entity list is treated the same as an empty
                    // result.
                    if (result.entityList != null){
                        ExamineRecordAdapter getExamineRecordAdapter = new ExamineRecordAdapter(getActivity(), result.entityList);
                        setListAdapter(getExamineRecordAdapter);
                    } else {
                        showNoData();
                    }
                } else {
                    if (retCode == null || retCode.equals("0")){
                        showNoData();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String title, String description) {
                // A failure only clears the loading indicator. No error or no-data view is shown.
                if (progressDialog.isShowing()){
                    hideLoading();
                }
            }
        });
    }
}
