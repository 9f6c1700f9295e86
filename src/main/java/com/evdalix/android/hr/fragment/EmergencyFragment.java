/*
 * Fetches one employee's emergency contacts from the PS_READ_EMERGENCY service and binds them to
 * the base list. onRetry sends the title as vcEmployeeID in a Parameters XML body through
 * NetClient. On success, the Result tag decides whether the reply is parsed, and the
 * ResponseParser must also report success. The parsed entityList then feeds an
 * EmergencyContactAdapter. A failure only hides the loading dialog.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.EmergencyContactAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.reponse.PS_READ_EMERGENCYResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;

import util.XmlUtils;

@SuppressLint("ValidFragment")
public class EmergencyFragment extends BaseListFragment {
    public EmergencyFragment() {
    }

    /**
     * The title is the value sent as the employee ID.
     */
    public EmergencyFragment(String title) {
        this.title = title;
    }

    /**
     * The pager goes to the base class, and the title is kept as the employee ID.
     */
    public EmergencyFragment(VerticalViewPager pager, String title) {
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
        // Setting loaded first keeps it true whatever the outcome of the request.
        loaded = true;
        showLoading();

        // This service takes a vcEmployeeID tag; for example, title "1001" gives
        // <Parameters><vcEmployeeID>1001</vcEmployeeID></Parameters>.
        String xmlContent = "<Parameters><vcEmployeeID>" + title
                + "</vcEmployeeID></Parameters>";
        NetClient.invokeService(getActivity(), "PS_READ_EMERGENCY", xmlContent, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog.isShowing()) {
                    hideLoading();
                }
                String resultCode = XmlUtils.getTagValue(result, "Result");
                if ("1".equals(resultCode)) {

                    ResponseParser parser = ResponseParser.parse(result);
                    // When Result is "1" but isSuccess is false, neither the list nor the no-data
                    // view is shown.
                    if (parser.isSuccess()){

                        PS_READ_EMERGENCYResponse dep = parser.parseAs(PS_READ_EMERGENCYResponse.class);

                            // Only a null list shows no data; an empty list yields an adapter with
                            // no rows.
                            if (dep.entityList != null){
                            EmergencyContactAdapter adapter
                                    = new EmergencyContactAdapter(getActivity(), dep.entityList);
                            setListAdapter(adapter);
                        } else {
                                showNoData();
                            }

                    }
                } else if (resultCode == null || resultCode.equals("0")) {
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
