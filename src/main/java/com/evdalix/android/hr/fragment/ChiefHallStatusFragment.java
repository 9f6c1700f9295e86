/*
 * Fetches the employee's application status list from a web service and shows one row per entry:
 * name, consignee, phone, address, modified time and status name. Building the view finds the list
 * and the no-data text, then immediately calls requestStatusList with AppConfig.empAccount and
 * show type 1. The service callback hands the XML reply to parseStatusResponse, which hides the
 * loading indicator and passes the parsed entities to showItems. When an activity returns
 * AppConfig.scoreResultCode, the same request runs again, so the list reloads after scoring.
 */
package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.EmpApplyDetailDataEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpApplyDetailDataResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;

import java.util.List;

import config.AppConfig;
import listadapter.ItemAdapter;
import listadapter.ViewHolder;
import util.CryptoUtils;
import util.WebServiceClient;
import util.XmlUtils;

public class ChiefHallStatusFragment extends BaseFragment {
	private ListView listView;
	private ItemAdapter<EmpApplyDetailDataEntity> adapter;
	private TextView emptyView;

	public ChiefHallStatusFragment() {
		super();
	}

	/**
	 * Each call builds a new adapter over the list rather than updating the old one. An empty list
	 * shows the no-data text over a list with no rows.
	 */
	private void showItems(List<EmpApplyDetailDataEntity> entityList) {
		emptyView.setVisibility(entityList.size() == 0 ? View.VISIBLE
				: View.GONE);
		adapter = new ItemAdapter<EmpApplyDetailDataEntity>(getActivity(),
				R.layout.item_chief_hall_status, entityList) {

			@Override
			public void convert(ViewHolder holder,
					EmpApplyDetailDataEntity entity) {
				holder.setText(R.id.text_status_apply_name,
						entity.appitemsname);
				holder.setText(
						R.id.text_status_consignee_name, entity.svname);
				holder.setText(
						R.id.text_status_consignee_phone, entity.svphone);
				holder.setText(
						R.id.text_status_consignee_address, entity.svaddr);
				holder.setText(
						R.id.text_time_process,entity.appmodifydate);
				holder.setText(
						R.id.text_operate_status,entity.statusname);
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	public void onBindViews(final View contentView) {
		listView = (ListView) contentView
				.findViewById(R.id.list_chief_hall_status_content);
		emptyView = (TextView) contentView.findViewById(R.id.text_no_data);
		requestStatusList(AppConfig.empAccount, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == AppConfig.scoreResultCode) {
			requestStatusList(AppConfig.empAccount, 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_hr_chief_hall_status_common,
				container, false);
		onBindViews(view);
		return view;
	}

	public void requestStatusList(String account, int showType) {
		showLoading();
		// The account is encrypted with CryptoUtils.encrypt before it goes into the EmpAccount
		// element. The whole submit document is wrapped in a CDATA section, so it is sent as text
		// inside the request.
		String para = "<![CDATA[ <submit><EmpAccount>"
				+ CryptoUtils.encrypt(account,
						"YOUR_16_BYTE_KEY") + "</EmpAccount><showtype>"
				+ showType + "</showtype></submit>]]>";
		WebServiceClient.requestChiefHall(getActivity(),
				"GetSSCEmpApplyDetailDataNewDe", para, new HRCommonResponseCallback() {

					@Override
					public void onGetResult(String result) {
						// Parsing errors are printed and dropped, so the screen keeps whatever it
						// showed before.
						try {
							parseStatusResponse(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> voteEntities, String result) {

					}

					@Override
					public void onProgress(int rate, String title) {
					}

					@Override
					public void onCancel() {
					}
				});
	}

	public void parseStatusResponse(String result)
			throws Exception {
		String r = XmlUtils.getNodeValue(result, "Result");
		
		// Hidden before the Result check, so both branches below end with the indicator gone.
		hideLoading();
		
		// With Result "1" the NewDataSet is parsed, and a null entity list leaves the screen
		// unchanged. Any other Result, such as "0", only shows the no-data text and keeps earlier
		// rows in place.
		if (r.equals("1")) {
			GetEmpApplyDetailDataResponse response = WebServiceClient.parseNewDataSet(GetEmpApplyDetailDataResponse.class, result);
			List<EmpApplyDetailDataEntity> entityList = response.entityList;
			if (entityList != null) {
				showItems(entityList);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
}
