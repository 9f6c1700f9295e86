/*
 * Fetches the user's yearly free-ticket quotas from the "GetFreeTickets" web service and shows one
 * row per entry. The flow matches the discount-ticket list: onInitView sends a request keyed by
 * AppConfig.userNo, onGetResult forwards the reply through the static onTicketsResponse to
 * handleResponse, and handleResponse either binds a new adapter or shows the "no data" text.
 * Unlike the discount list, onBindViews itself starts the request, so loading begins while
 * onCreateView is still running. Rows have no click handling.
 */
package com.evdalix.android.hr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.FreeTicketsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetTicketsResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import listadapter.ItemAdapter;
import listadapter.ViewHolder;
import config.AppConfig;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.List;

/**
 * 员工免费机票
 */
public class EmployeeFreeTicketsFragment extends BaseFragment {

    private ListView listView;
    /**
     * Rebuilt on each successful response; nothing reads it back except through the ListView.
     */
    private ItemAdapter<FreeTicketsEntity> adapter;
    private TextView emptyView;

    private void showTickets(List<FreeTicketsEntity> dataList) {
        // A new adapter per response means a retry fully replaces the earlier rows.
        adapter = new ItemAdapter<FreeTicketsEntity>(getActivity(), R.layout.item_employee_free_tickets, dataList) {

            @Override
            public void convert(ViewHolder holder, FreeTicketsEntity ticket) {
                // The year is followed by a localized suffix string, so for ticketYear "2" the
                // cell reads "2" plus that suffix.
                holder.setText(R.id.text_free_tickets_year, ticket.ticketYear + getString(R.string.air_ticket_year));
                holder.setText(R.id.text_segmentNum, ticket.segmentNum);
                holder.setText(R.id.text_userNum, ticket.userNum);
                holder.setText(R.id.text_canUseNum, ticket.canUseNum);
                holder.setText(R.id.text_endDate, ticket.endDate);
            }
        };
        listView.setAdapter(adapter);
    }

    private void requestTickets(String userCode) {
        showLoading();
        // Only the user number is sent, with no paging or date range, unlike the orders request.
        String request = "<![CDATA[<Request><UserInfo><UserNo>" + userCode + "</UserNo></UserInfo></Request>]]>";
        WebServiceClient.requestFlights(getActivity(), "GetFreeTickets", request, new HRCommonResponseCallback() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entities, String context) {

            }

            @Override
            public void onGetResult(String result) {
                // Exceptions from parsing land here and fall back to the empty view instead of
                // crashing.
                try {
                    onTicketsResponse(EmployeeFreeTicketsFragment.this, result);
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


    public static void onTicketsResponse(EmployeeFreeTicketsFragment fragment, String result) throws Exception {
        fragment.handleResponse(result);
    }

    private void handleResponse(String result) throws Exception {
        // Hidden before branching so every outcome, success or not, clears the indicator.
        hideLoading();
        String resultCode = XmlUtils.getTagValue(result, "ResultCode");
        // Only "1" is success; a null tag value throws, and onGetResult's catch shows the empty
        // view.
        if (resultCode.equals("1")) {
            List<FreeTicketsEntity> tickets = WebServiceClient.parseTagXml(GetTicketsResponse.class, result, "ResultInfos").entityList;
            // A null list shows "no data"; an empty list binds an adapter with no rows and keeps
            // the empty text hidden.
            if (tickets != null) {
                showTickets(tickets);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitView() {
        // Marks the page as loaded before the reply arrives.
        hasLoaded = true;
        requestTickets(AppConfig.userNo);
    }

    @Override
    public void onBindViews(View parentView) {
        listView = (ListView) parentView.findViewById(R.id.list_employee_free_tickets_content);
        emptyView = (TextView) parentView.findViewById(R.id.text_no_data);
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the retry text, then sends the request again with the same user number.
                v.setVisibility(View.GONE);
                onInitView();
            }
        });
        // Called last, after both views and the retry listener exist, because the response
        // handlers need listView and emptyView.
        onInitView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_employee_free_tickets, container, false);
        onBindViews(rootView);
        return rootView;
    }
}
