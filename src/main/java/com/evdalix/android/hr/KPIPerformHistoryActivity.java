/*
 * Shows the current employee's KPI performance history in a ListView. onLoadData only finds the
 * views, creates the adapter and makes the empty-state text clickable, and no request is sent
 * until that text is tapped. The tap hides the text and calls requestHistory. The reply reaches
 * parseHistory through HistoryCallback, which either fills the list or shows the empty text again
 * so it can be tapped to retry.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.adapter.HRKPIPerformHistoryAdater;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.KPIHistoryEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetKPIHistoryResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;

import java.util.List;

import config.AppConfig;
import util.WebServiceClient;
import util.XmlUtils;

public class KPIPerformHistoryActivity extends BaseActivity {

	private ListView historyList;
	private HRKPIPerformHistoryAdater adapter;
	private TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.ui_hr_kpi_common_list);
		onLoadData();
	}

	@Override
	public void onLoadData() {
		setTitleText(getString(R.string.kpi_history_title));
		historyList = (ListView) findViewById(R.id.list_hr_kpi_content);
		emptyView = (TextView) findViewById(R.id.text_no_data);
		adapter = new HRKPIPerformHistoryAdater(this);

		// Hiding the empty view before the request removes the tap target while loading, and every
		// failure path shows it again.
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setVisibility(View.GONE);
				requestHistory();
			}
		});
	}

	private void requestHistory() {
		showLoading();
		String CDATA = "MyPerformanceResult";
		String parameters = "<![CDATA[ <EMPLID>" + AppConfig.emplid + "</EMPLID>]]>";

		WebServiceClient.requestKpi(this, CDATA, parameters,
				new HistoryCallback());
	}

	public class HistoryCallback implements HRCommonResponseCallback {
		private HistoryCallback() {
		}

		@Override
		public void onGetResult(String result) {
			// A parse exception brings the empty view back, so the user can tap it again to retry.
			try {
				parseHistory(result);
			} catch (Exception e) {
				e.printStackTrace();
				emptyView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onProgress(int rate, String message) {
		}

		@Override
		public void onGetWithVoteResult(List<VoteResultEntity> results,
				String optionCode) {
		}
	}

	private void parseHistory(String result) throws Exception {
		// Loading is hidden before Result is read, so it is dismissed on every outcome, including
		// exceptions thrown further down.
		hideLoading();
		String type = XmlUtils.getNodeValue(result, "Result");

		// A "1" with a list attaches the adapter, while a null list or a "0" shows the empty view.
		// Any other Result value leaves the screen unchanged with no list and no empty view.
		if (type.equals("1")) {
			ResponseParser parser = ResponseParser.parse(result);
			GetKPIHistoryResponse response = parser
					.parseAs(GetKPIHistoryResponse.class);
			List<KPIHistoryEntity> entityList = response.entityList;
			if (entityList != null) {
				adapter.addItems(entityList);
				historyList.setAdapter(adapter);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		} else if (type.equals("0")) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
}
