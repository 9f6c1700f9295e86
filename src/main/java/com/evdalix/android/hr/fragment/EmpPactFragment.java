/*
 * Shows one employee's contract records from the GetEmpPact service. onRetry flags the fragment as
 * loaded and shows the loading dialog. It posts the title as EmployeeID in a Parameters XML body
 * through NetClient. The callback hides loading before it acts on the reply. A Result of "1" is
 * parsed into GetEmpPactResponse, and its entityList is wrapped in a ContractAdapter for the base
 * list.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.ContractAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpPactResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;

import util.XmlUtils;

/**
 * 劳动合同
 */
@SuppressLint("ValidFragment")
public class EmpPactFragment extends BaseListFragment {

    public EmpPactFragment() {
    }

    /**
     * The title is the value sent as the employee ID.
     */
    public EmpPactFragment(String title) {
        this.title = title;
    }

    /**
     * The pager goes to the base class, and the title is kept as the employee ID.
     */
    public EmpPactFragment(VerticalViewPager pager, String title) {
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
        // loaded is set before the call, so it stays true whether the request succeeds or fails.
        loaded = true;
        showLoading();

        // For example, title "1001" gives <Parameters><EmployeeID>1001</EmployeeID></Parameters>.
        String xmlContent = "<Parameters><EmployeeID>" + title
                + "</EmployeeID></Parameters>";
        NetClient.invokeService(getActivity(), "GetEmpPact", xmlContent, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog.isShowing()) {
                    hideLoading();
                }
                String resultCode = XmlUtils.getTagValue(result, "Result");
                // The match is exact, so only "1" loads data and "0" or a missing code shows no data.
                // Any other code leaves the screen with neither a list nor the no-data view.
                if ("1".equals(resultCode)){
                    ResponseParser parser1 = ResponseParser.parse(result);

                    GetEmpPactResponse dep = parser1.parseAs(GetEmpPactResponse.class);
                            // A null entityList shows no data, while an empty one still installs
                            // an adapter with no rows.
                            if (dep.entityList != null){
                            ContractAdapter adapter
                                    = new ContractAdapter(getActivity(), dep.entityList);
                            setListAdapter(adapter);
                        } else {
                                showNoData();
                            }

                }else if (resultCode == null || resultCode.equals("0")){
                    showNoData();
                }

            }

            @Override
            public void onFailure(String code, String message, String fault) {
                // On failure only the dialog is hidden; no no-data view is shown.
                if (progressDialog.isShowing()) {
                    hideLoading();
                }
            }
        });
    }

}
