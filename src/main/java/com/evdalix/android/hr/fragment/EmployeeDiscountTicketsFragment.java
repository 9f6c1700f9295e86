/*
 * Fetches the signed-in user's flight orders from the "GetOrders" web service and lists them, and
 * tapping a row opens a detail screen with that entry. onInitView sends a request built from
 * AppConfig.userNo. The callback's onGetResult passes the raw XML through the static
 * onOrdersResponse into handleResponse. handleResponse hides the loading indicator and then either
 * builds a new ItemAdapter or shows the "no data" text. That text also works as a retry button.
 * Views must be bound in onCreateView before a response arrives, because every response path
 * touches listView or emptyView.
 */
package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.HRFlightsDetailActvity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.GetFlightsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetFlightsResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import listadapter.ItemAdapter;
import listadapter.ViewHolder;
import config.AppConfig;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工折扣机票
 */
public class EmployeeDiscountTicketsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Null until the first successful response, and replaced on every later one; onItemClick falls
     * back to the list's own adapter while it is still null.
     */
    private ItemAdapter<GetFlightsEntity> adapter;
    private TextView emptyView;

    /**
     * Builds a fresh adapter over the given list instead of updating the old one, so each
     * successful response replaces every row.
     */
    private void showTickets(List<GetFlightsEntity> dataList) {
        adapter = new ItemAdapter<GetFlightsEntity>(getActivity(), R.layout.item_employee_discount_tickets, dataList) {
            @Override
            public void convert(ViewHolder holder, GetFlightsEntity flight) {
                holder.setText(R.id.text_discount_tickets_type, flight.GetTicketType);
                holder.setText(R.id.text_userNames, flight.userNames);
                holder.setText(R.id.text_applyTime, flight.applyTime);
                // Status "1" and "3" each map to their own string, compared without regard to
                // case, and any other code leaves the cell blank; ticketStatus must not be null or
                // this line throws while the row is drawn.
                holder.setText(R.id.text_ticketStatus, flight.ticketStatus.equalsIgnoreCase("1")
                        ? getString(R.string.air_ticket_has_no) : flight.ticketStatus.equalsIgnoreCase("3") ? getString(
                        R.string.air_ticket_has_out) : "");
            }
        };
        listView.setAdapter(adapter);
    }

    private void requestOrders(String userCode) {
        showLoading();
        // Both ApplyTime bounds are left empty and one page of up to 1000 rows is asked for, so at
        // most the first 1000 orders come back; userCode is pasted into the XML as-is.
        String request = "<![CDATA[<Request>" +
                "<UserInfo><UserNo>" + userCode + "</UserNo>" +
                "<ApplyTime1></ApplyTime1><ApplyTime2></ApplyTime2>" +
                "<PageIndex>1</PageIndex><PageSize>1000</PageSize>" +
                "</UserInfo></Request>]]>";
        // Only onGetResult does anything; the cancel, vote-result and progress callbacks are
        // no-ops here.
        WebServiceClient.requestFlights(getActivity(), "GetOrders", request, new HRCommonResponseCallback() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entities, String context) {

            }

            @Override
            public void onGetResult(String result) {
                // Any exception from parsing or binding ends with the empty view shown, so a
                // malformed reply shows "no data" rather than crashing.
                try {
                    onOrdersResponse(EmployeeDiscountTicketsFragment.this, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgress(int progress, String context) {

            }
        });
    }

    public static void onOrdersResponse(EmployeeDiscountTicketsFragment fragment, String result) throws Exception {
        fragment.handleResponse(result);
    }

    private void handleResponse(String result) throws Exception {
        // Runs first so the indicator is cleared before any branch below, including the ones that
        // only show the empty view.
        hideLoading();
        String resultCode = XmlUtils.getTagValue(result, "ResultCode");
        // "1" is the only success code. A missing tag would make resultCode null and equals would
        // throw, which the caller's catch turns into the empty view.
        if (resultCode.equals("1")) {
            ArrayList<GetFlightsEntity> orders = WebServiceClient.parseTagXml(GetFlightsResponse.class, result, "ResultInfos").entityList;
            // Only a null list counts as "no data"; an empty non-null list still gets an adapter,
            // leaving an empty list with the empty view hidden.
            if (orders != null) {
                showTickets(orders);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitView() {
        // Set before the request goes out, so the page counts as loaded even if the request later
        // fails.
        hasLoaded = true;
        requestOrders(AppConfig.userNo);
    }

    @Override
    public void onBindViews(View parentView) {
        listView = (ListView) parentView.findViewById(R.id.list_employee_discount_tickets_content);
        listView.setOnItemClickListener(this);
        emptyView = (TextView) parentView.findViewById(R.id.text_no_data);
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding the text before reloading keeps it from staying on screen while the new
                // request is in flight.
                v.setVisibility(View.GONE);
                onInitView();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_employee_discount_tickets, container, false);
        onBindViews(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast is unchecked; it assumes the list only ever holds the ItemAdapter built in
        // showTickets.
        if (adapter == null) {
            adapter = (ItemAdapter<GetFlightsEntity>) parent.getAdapter();
        }
        // position maps straight to the adapter index because this ListView adds no header rows in
        // the code here.
        GetFlightsEntity flight = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), HRFlightsDetailActvity.class);
        // The whole entity travels in the Intent under the key "flightEntity".
        intent.putExtra("flightEntity", flight);
        startActivity(intent);
    }
}
