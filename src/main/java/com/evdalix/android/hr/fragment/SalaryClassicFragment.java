/*
 * Shows a yearly list of salary months with two summed totals and opens a detail screen for a
 * tapped month. onCreateView binds the views, and onInitView asks for the employee's earliest pay
 * year. setupYearSpinner builds a year list from the current year down to that year and loads the
 * current year at once, and each later spinner choice reloads the chosen year. The year response
 * fills the adapter through refreshMonthList and sets the two total labels. A list tap runs
 * loadPayDetail, which picks one of two detail activities by year.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdalix.android.hr.HRSalaryDetailActivity;
import com.evdalix.android.hr.HRSalaryDetailNewActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.UserSession;
import com.evdalix.android.hr.adapter.SalaryMonthAdapter;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.PayDetailEntity;
import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;
import com.evdalix.android.hr.javabean.ws.PayMonthsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetPayDetailNewResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetPayDetailResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetPayMinYearResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetPayMonthsResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.phone.framework.net.NetClient;
import config.AppConfig;
import util.WebServiceClient;
import util.XmlUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SalaryClassicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	public static final String TAG = "HRSalaryActivity";
	private SalaryMonthAdapter salaryAdapter;
	private ListView listView;
	private Spinner yearSpinner;
	private TextView shouldPayText;
	private TextView actualPayText;

	public ProgressDialog progressDialog2;

	@Override
	public void onBindViews(View rootView) {
		progressDialog2 = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog2.setMessage(getString(R.string.data_loading));

		salaryAdapter = new SalaryMonthAdapter(getActivity());
		listView = (ListView) rootView.findViewById(R.id.list_salary_content);
		yearSpinner = (Spinner) rootView.findViewById(R.id.spinner_salary_search_year);
		shouldPayText = (TextView) rootView.findViewById(R.id.text_month_should_pay);
		actualPayText = (TextView) rootView.findViewById(R.id.text_month_actual_pay);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The min-year request starts before the adapter is attached. The adapter already exists from
	 * onBindViews, so months added by later responses appear in the list.
	 */
	@Override
	public void onInitView() {
		hasLoaded = true;
		loadMinYear();
		listView.setAdapter(salaryAdapter);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ui_hr_salary_mode_classic, container, false);
		onBindViews(rootView);
		return rootView;
	}

	/**
	 * item is the row position, and the adapter entry there is a PayMonthsEntity. salaryAdapter is
	 * null only if onBindViews has not run, and then the list's own adapter is used.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int item, long itemId) {
		if (salaryAdapter == null) {
			salaryAdapter = (SalaryMonthAdapter) adapterView.getAdapter();
		}
		loadPayDetail((PayMonthsEntity) salaryAdapter.getItem(item));
	}

	private void loadPayMonths(String year) {
		String param = String.format("<Parameters><EmployeeID>%s</EmployeeID>" + "<StartDate>%s</StartDate></Parameters>", AppConfig.employeeId, year);
		NetClient.invokeService(getActivity(), "GetPayMonths", param, new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				ResponseParser responseParser = ResponseParser.parse(result);
				if (responseParser.isSuccess()) {
					GetPayMonthsResponse payMonthsResponse = responseParser.parseAs(GetPayMonthsResponse.class);
					List<PayMonthsEntity> payMonths = payMonthsResponse.entityList;
					if (payMonths != null) {
						Collections.reverse(payMonths);
						refreshMonthList(payMonthsResponse.entityList);
					} else {
						salaryAdapter.clearItems();
						salaryAdapter.notifyDataSetChanged();
					}
				} else {
					showToast(responseParser.getMessage());
				}
			}
			
			@Override
			public void onFailure(String faultCode, String faultString, String faultDetail) {
				hideLoading();
				showToast(faultDetail);
			}
		});
	}
	
	/**
	 * Shows loading again, so the dialog left open on loadMinYear's positive path stays up until
	 * parseYearSalary hides it. This request goes through WebServiceClient with a CDATA payload
	 * rather than NetClient.
	 */
	private void loadYearSalary(String year) {
		showLoading();
		String param = "<![CDATA[" + "<EmployeeID>" + AppConfig.employeeId + "</EmployeeID>" + "<StartDate>" + year + "</StartDate>]]>";
		HrUtils.ignore("asyncGetDataModify-->param-->" + param);
		WebServiceClient.requestSalaryMonth(getActivity(), "GetPayMonths", param, new HRCommonResponseCallback() {
			@Override
			public void onGetResult(String result) {
				HrUtils.ignore("asyncGetDataModify-->result-->" + result);
				// Parse failures are printed and the totals cleared. parseYearSalary hides the loading
				// dialog first, so it closes even when parsing fails.
				try {
					SalaryClassicFragment.this.parseYearSalary(result);
				} catch (Exception e) {
					e.printStackTrace();
					shouldPayText.setText("");
					actualPayText.setText("");
				}
			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> voteResultList, String result) {

			}

			@Override
			public void onProgress(int progInt, String prMessage) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * A positive vcMinYear in the first entity enables the year list. A non-success response, a
	 * null or empty list, a value of 0 or less, or a network failure all fall back to
	 * setupYearSpinner(0, false), which offers only the current year and a no-data toast. On the
	 * positive path the dialog is not hidden here, and loadYearSalary takes it over.
	 */
	private void loadMinYear() {
		showLoading();
		String param = String.format("<EmployeeID>%s</EmployeeID>", AppConfig.employeeId);
		NetClient.invokeService(getActivity(), "GetPayMinYear", param, new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String result) {
				ResponseParser responseParser = ResponseParser.parse(result);
				if (responseParser.isSuccess()) {
					GetPayMinYearResponse response = responseParser.parseAs(GetPayMinYearResponse.class);
					if (response.entityList != null && response.entityList.size() > 0) {
						if (response.entityList.get(0).vcMinYear > 0) {
							setupYearSpinner(response.entityList.get(0).vcMinYear, true);
						} else {
							setupYearSpinner(0, false);
						}
					} else {
						setupYearSpinner(0, false);
					}
				} else {
					setupYearSpinner(0, false);
				}
			}
			
			@Override
			public void onFailure(String faultCode, String faultString, String faultDetail) {
				setupYearSpinner(0, false);
			}
		});
	}

	/**
	 * The request also sends the session account as InvokeAccount and Android as Source. The year
	 * before the first M picks the screen: "2020M12" gives 2020, which is not above 2020, so
	 * HRSalaryDetailActivity opens, while 2021 and later open HRSalaryDetailNewActivity. Extras
	 * use the indexed PayDetailEntity_i keys plus PayDetailEntity_count. A non-success response or
	 * a null list only hides the dialog.
	 */
	private void loadPayDetail(final PayMonthsEntity payMonths) {
		showLoading();
		String param = String.format("<Parameters><InvokeAccount>%s</InvokeAccount>" +
				"<Source>Android</Source><StartDate>%s</StartDate>" + "<EmployeeID>%s</EmployeeID></Parameters>", UserSession.getInstance().getAccount(), payMonths.vcMonth, AppConfig.employeeId);

		NetClient.invokeService(getActivity(), "GetPayDetail", param, new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				ResponseParser responseParser = ResponseParser.parse(result);
				if (responseParser.isSuccess()) {
					String[] monthSplit = payMonths.vcMonth.split("M");
					int year = Integer.valueOf(monthSplit[0]);
					if (year > 2020) {
						GetPayDetailNewResponse payDetailNewResponse = responseParser.parseAs(GetPayDetailNewResponse.class);
						if (payDetailNewResponse.entityList != null) {
							Intent intent = new Intent(getActivity(), HRSalaryDetailNewActivity.class);
							List<PayDetailNewEntity> payDetailList = payDetailNewResponse.entityList;
							int i = 0;
							for (PayDetailNewEntity payDetailItem : payDetailList) {
								intent.putExtra("PayDetailEntity_" + i, payDetailItem);
								i++;
							}
							intent.putExtra("PayDetailEntity_count", i);
							intent.putExtra("payMonthsEntity", payMonths);
							startActivity(intent);
						}
					} else {
						GetPayDetailResponse payDetailResponse = responseParser.parseAs(GetPayDetailResponse.class);
						if (payDetailResponse.entityList != null) {
							Intent intent = new Intent(getActivity(), HRSalaryDetailActivity.class);
							List<PayDetailEntity> payDetailList = payDetailResponse.entityList;
							int i = 0;
							for (PayDetailEntity payDetailItem : payDetailList) {
								intent.putExtra("PayDetailEntity_" + i, payDetailItem);
								i++;
							}
							intent.putExtra("PayDetailEntity_count", i);
							intent.putExtra("payMonthsEntity", payMonths);
							startActivity(intent);
						}
					}
				}
			}
			
			@Override
			public void onFailure(String faultCode, String faultString, String faultDetail) {
				hideLoading();
			}
		});
	}

	@SuppressWarnings("unchecked")
    private void setupYearSpinner(final int minYear, boolean isHasSalaryMonth) {
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(getActivity(), R.layout.ui_hr_spinner_content);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Calendar calendar = Calendar.getInstance();
		int maxYear = calendar.get(Calendar.YEAR);
		if (isHasSalaryMonth) {
			for (int i = maxYear; i >= minYear; i--) {
				yearAdapter.add(i + getString(R.string.salary_year));
			}
		} else {
			yearAdapter.add(maxYear + getString(R.string.salary_year));
		}

		yearSpinner.setAdapter(yearAdapter);

		if (isHasSalaryMonth) {
			yearSpinner.setSelection(0, true);
			loadYearSalary(String.valueOf(maxYear));

			yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Removing the suffix leaves the bare year for loadYearSalary, so Y plus the
					// suffix becomes Y.
					String selYear = parent.getItemAtPosition(position).toString();
					String replace = selYear.replace(getString(R.string.salary_year), "");
					if (selYear.equalsIgnoreCase(getString(R.string.salary_select_year))) {
						return;
					}
					loadYearSalary(replace);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			// Without data the spinner holds one entry and clicks on it are disabled. No selection
			// listener is set, so no year request is made.
			yearSpinner.setClickable(false);
			hideLoading();
			showToast(getString(R.string.salary_search_no_data));
			yearSpinner.setSelection(0, true);
		}
	}

	/**
	 * Success needs ReturnCode to be exactly "1". The YearSalary entries are parsed into month
	 * entities. The list is refreshed before the sums run, so if an amount fails to parse, the
	 * months stay listed while loadYearSalary clears the totals. A null list or any other code
	 * empties both the list and the labels.
	 */
	private void parseYearSalary(String result) throws Exception {
		hideLoading();
		String returnCode = XmlUtils.getNodeValue(result, "ReturnCode");
		if (returnCode.equals("1")) {//不是 "0"， 必须是 "1" 才成功
			GetPayMonthsResponse payMonthsResponse = WebServiceClient.parseTagXml(GetPayMonthsResponse.class, result, "YearSalary");
			List<PayMonthsEntity> payMonths = payMonthsResponse.entityList;
				if (payMonths != null) {
					refreshMonthList(payMonthsResponse.entityList);
					// Sums start at zero and add exactly: amounts "100.005" and " 20 " are trimmed
					// and summed to 120.005, which shows as 120.01 after rounding.
					BigDecimal shouldPaySum = BigDecimal.ZERO;
					BigDecimal actualPaySum = BigDecimal.ZERO;
					for (PayMonthsEntity entity : payMonthsResponse.entityList) {
						// A null or non-numeric amount throws an exception, which is
						// caught and printed in loadYearSalary. The totals are then
						// cleared there.
						shouldPaySum = shouldPaySum.add(new BigDecimal(entity.HNA_WA_AMT139.trim()));
						actualPaySum = actualPaySum.add(new BigDecimal(entity.HNA_WA_AMT140.trim()));
					}

					// The sums are rounded half-up to two places for display, in plain notation
					// with two decimals.
					String shouldSum = shouldPaySum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
					String actualSum = actualPaySum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();

					shouldPayText.setText("应发合计：" + shouldSum);
					actualPayText.setText("实发合计：" + actualSum);
				} else {
					salaryAdapter.clearItems();
					salaryAdapter.notifyDataSetChanged();
					shouldPayText.setText("");
					actualPayText.setText("");
				}
		} else {
			salaryAdapter.clearItems();
			salaryAdapter.notifyDataSetChanged();
			shouldPayText.setText("");
			actualPayText.setText("");
		}
	}

	/**
	 * Replaces the adapter's items with the given months in the order received.
	 */
	private void refreshMonthList(List<PayMonthsEntity> payMonths) {
		salaryAdapter.clearItems();
		salaryAdapter.addMonths(payMonths);
	}
}
