/*
 * Fetches one employee's records from the GetEmpRewards service, filters them and shows them as
 * DisciplinaryRecord rows. onRetry sends the title as EmployeeID through NetClient. On success it
 * hides loading, then requires a Result of "1" and a successful ResponseParser. It copies the
 * date, name, file number and reason of each entity whose cType is "0" into a new
 * DisciplinaryRecord. The filtered list goes to a DisciplinaryRecordAdapter. Every other branch,
 * including a failed request, shows the no-data view.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.DisciplinaryRecordAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.EmpRewardsEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpRewardsResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.phone.framework.net.NetClient;

import app.hr.salary.DisciplinaryRecord;

import java.util.ArrayList;
import java.util.List;

import util.XmlUtils;

/**
 * 奖惩
 */
@SuppressLint("ValidFragment")
public class RewardsFragment extends BaseListFragment {
    public RewardsFragment() {
    }

    /**
     * The title is the value sent as the employee ID.
     */
    public RewardsFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRetry() {
        // loaded is set before the request, so it stays true whatever the outcome.
        loaded = true;
        showLoading();

        String xmlContent = "<Parameters><EmployeeID>" + title
                + "</EmployeeID></Parameters>";

        NetClient.invokeService(getActivity(), "GetEmpRewards", xmlContent, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // On success, hideLoading is called without checking whether the dialog is
                // showing, unlike in onFailure.
                hideLoading();
                String resultCode = XmlUtils.getTagValue(result, "Result");
                // The null check comes first so that the equals call below cannot throw.
                if (resultCode == null) {
                    showNoData();
                    return;
                } else if (resultCode.equals("1")) {

                    ResponseParser parser = ResponseParser.parse(result);
                    // A reply needs both Result "1" and isSuccess. If isSuccess fails, the no-data
                    // view is shown.
                    if (parser.isSuccess()) {
                        GetEmpRewardsResponse deps = parser.parseAs(GetEmpRewardsResponse.class);
                        if (deps.entityList != null) {

                            // contactInfo holds the last record built, so it stays null only when
                            // no entity matched the filter.
                            List<DisciplinaryRecord> contactInfos = new ArrayList<>();
                            DisciplinaryRecord contactInfo = null;
                            // only records of type "0" are listed
                            for (EmpRewardsEntity jlcfInfo : deps.entityList) {
                                String cType = jlcfInfo.cType;
                                // Entities with a null cType are skipped. For example, cTypes "0",
                                // "1" and null produce one row.
                                if (cType != null) {
                                    if (cType.equalsIgnoreCase("0")) {
                                        contactInfo = new DisciplinaryRecord();
                                        contactInfo.setDate(jlcfInfo.vcDispatchDate);
                                        contactInfo.setName(jlcfInfo.vcName);
                                        contactInfo.setFileNo(jlcfInfo.vcDispatchFileNo);
                                        contactInfo.setReason(jlcfInfo.tReason);
                                        contactInfos.add(contactInfo);
                                    }
                                }
                            }
                            // With no match, the no-data view is shown, and an empty adapter is
                            // still set right after it.
                            if (contactInfo == null) {
                                showNoData();
                            }
                            DisciplinaryRecordAdapter adapter
                                    = new DisciplinaryRecordAdapter(getActivity(), contactInfos);
                            setListAdapter(adapter);
                        } else {
                            showNoData();
                        }


                    } else {
                        showNoData();
                    }
                } else {
                    showNoData();
                }


            }

            // On failure the loading dialog is dismissed and the no-data view is shown.
            @Override
            public void onFailure(String code, String message, String fault) {
                if (progressDialog.isShowing()) {
                    hideLoading();
                }
                showNoData();
            }
        });

    }

}
