/*
 * Loads an employee's reward records from the GetEmpRewards service and shows them in the list of
 * BaseListFragment. onRetry sets the loaded flag, shows the loading indicator and sends the title
 * field as EmployeeID. The success callback hides the indicator, reads Result, parses the response
 * and maps each entity whose cType is "1" into a ResumeRecord for an AwardRecordAdapter. The
 * failure callback only hides the indicator.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.AwardRecordAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.EmpRewardsEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpRewardsResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.phone.framework.net.NetClient;

import app.hr.salary.ResumeRecord;
import util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EmpRewardsFragment extends BaseListFragment{

    public EmpRewardsFragment(){

    }

    /**
     * onRetry sends this value as the EmployeeID of the request.
     */
    public EmpRewardsFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRetry() {
        // Set before the request goes out, so it stays set even if the call later fails.
        loaded = true;
        showLoading();
        String requestXml = "<Parameters><EmployeeID>" + title + "</EmployeeID></Parameters>";
        NetClient.invokeService(getActivity(), "GetEmpRewards", requestXml, new NetClient.ResultCallback() {

            @Override
            public void onSuccess(String responseXml) {
                if (progressDialog.isShowing()){
                    hideLoading();
                }
                // A missing Result tag gives null and the no-data view. Any value other than "1"
                // or "0" leaves the screen as it is, with only the indicator hidden.
                final String result = XmlUtils.getTagValue(responseXml, "Result");
                if (result == null) {
                    showNoData();
                } else {
                    if (result.equals("1")) {
                        GetEmpRewardsResponse res = ResponseParser.parse(responseXml).parseAs(GetEmpRewardsResponse.class);
                        if (res.entityList != null){
                            List<ResumeRecord> list = new ArrayList<>();
                            ResumeRecord info = null;
                            for (EmpRewardsEntity entity : res.entityList){
                                String type = entity.cType;
                                // Only entries whose cType is "1", compared ignoring case, become
                                // rows, and a null cType is skipped. With entities of types 1, 2,
                                // 1 the list gets two records.
                                if (type != null && "1".equalsIgnoreCase(type)) {
                                    info = new ResumeRecord();
                                    info.setDate(entity.vcDispatchDate);
                                    info.setName(entity.vcName);

                                    info.setFileNo(entity.vcDispatchFileNo);
                                    info.setReason(entity.tReason);

                                    list.add(info);
                            }
                            }
                            // info stays null only when no entity passed the filter. The no-data
                            // view is then shown, and the empty adapter is still set below.
                            if (info == null){
                                showNoData();
                            }
                            AwardRecordAdapter adapter = new AwardRecordAdapter(getActivity(), list);
                            setListAdapter(adapter);
                        } else {
                            showNoData();
                        }
                    } else if (result.equals("0")) {
                        showNoData();
                    }
                }
            }

            @Override
            public void onFailure(String failureCode, String message, String willTry) {
                if (progressDialog.isShowing()){
                    hideLoading();
                }
            }
        });
    }

}
