/*
 * Shows the signed-in employee's leave balances and leave records. onCreate inflates the layout,
 * then onLoadData binds the views and starts two service calls, GetABSDAY for day counts and
 * GetABSCheckDAY for records, each sending AppConfig.employeeId in an XML parameter block. Each
 * callback parses its reply with ResponseParser and fills text views or the record list, reading
 * the activity's fields through the static helpers below. Both calls share one loading indicator:
 * only the days call shows it, and either reply hides it.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.ABSCheckDAYEntity;
import com.evdalix.android.hr.javabean.ws.ABSDAYEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetABSCheckDAYResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetABSDAYResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.phone.framework.net.NetClient;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;

import config.AppConfig;

import java.util.List;

/**
 * 我的假期。
 */
public class HRMeVacationActivity extends BaseActivity {

	/**
	 * The remaining-days views are kept as fields and read in the days callback, while the
	 * total-days views are looked up inside that callback.
	 */
	private TextView annualLeaveDaysLeftView;
	private TextView rewardLeaveDaysLeftView;
	private Button wantToLeaveButton;

	private ListView recordList;
	private TextView recordSummaryView;
	/**
	 * A new adapter is built on every bind, replacing the previous one.
	 */
	private ItemAdapter<ABSCheckDAYEntity> recordAdapter;

	/**
	 * An empty list sets the no-record summary but still binds an empty adapter, so the list is
	 * cleared.
	 */
	private void bindRecords(final List<ABSCheckDAYEntity> records) {
		recordSummaryView.setText(records.size() == 0 ? getString(R.string.vacation_year_no_record) : getString(R.string.vacation_year_record));
		recordAdapter = new ItemAdapter<ABSCheckDAYEntity>(this, R.layout.item_vacation_me_record, records) {

			@Override
			public void convert(ViewHolder holder, ABSCheckDAYEntity item) {
				holder.setText(R.id.text_vacation_record_pin, item.PINDESCR);
				holder.setText(R.id.text_vacation_record_day, item.HNADREALDAY + "天");
				// The time column joins start (BGNDT) and end (END) with "至", as in "BGNDT至END".
				holder.setText(R.id.text_vacation_record_time, item.BGNDT + "至" + item.END);
			}
		};
		recordList.setAdapter(recordAdapter);
	}

	@Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_vacation_want_to_leave) {
        	startActivity(new Intent(this, HRMeVacationEditActivity.class));
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_vacation_me);
		try {
			// Exceptions from onLoadData are only printed, so the screen stays open even if setup
			// fails.
			onLoadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadData() throws Exception {
		setTitleText(getString(R.string.home_page_vacation));

		recordList = (ListView) findViewById(R.id.list_vacation_record);

		wantToLeaveButton = (Button) findViewById(R.id.btn_vacation_want_to_leave);
		annualLeaveDaysLeftView = (TextView) findViewById(R.id.text_vacation_annual_leave_days_left);
		rewardLeaveDaysLeftView = (TextView) findViewById(R.id.text_vacation_reward_leave_days_left);
		recordSummaryView = (TextView) findViewById(R.id.text_vacation_record);
		
		wantToLeaveButton.setOnClickListener(this);
		
		// The views must be found before these calls, since their callbacks read the fields and
		// would get null otherwise.
		loadVacationDays();
		loadCheckRecords();
	}

	private void loadVacationDays() {
		showLoading();
		NetClient.invokeService(this, "GetABSDAY", "<Parameters><EmployeeID>" + AppConfig.employeeId + "</EmployeeID></Parameters>",
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String result) {
						dismissDaysLoadingOnResponse(HRMeVacationActivity.this);
						ResponseParser parser = ResponseParser.parse(result);
						if (parser.isSuccess()) {
							GetABSDAYResponse responseBean = parser.parseAs(GetABSDAYResponse.class);
							List<ABSDAYEntity> data = responseBean.entityList;
							// Only the first entity is used; a null or empty list leaves the day
							// views as the layout set them.
							if (data != null && !data.isEmpty()) {
								ABSDAYEntity enity = data.get(0);
								TextView annualLeaveDaysView = (TextView) findViewById(R.id.text_vacation_annual_leave_days);
								TextView annualLeaveDaysLeftView = getAnnualLeaveDaysLeftView(HRMeVacationActivity.this);
								TextView rewardLeaveDaysView = (TextView) findViewById(R.id.text_vacation_reward_leave_days);
								TextView rewardLeaveDaysLeftView = getRewardLeaveDaysLeftView(HRMeVacationActivity.this);
								final int annualLeaveDays = enity.LEGALDAYS;
								final int rewardLeaveDays = enity.COMPDAYS;
										
								int annualLeaveDaysLeft = 0;
								int rewardLeaveDaysLeft = 0;
								// When RESTDAYS is 0 both remaining counts stay 0. Otherwise, if
								// LEGALDAYS exceeds TOTALDAYS, only annual days remain (TOTALDAYS
								// − TAKDAYS). If fewer days were taken than LEGALDAYS, annual
								// remaining is LEGALDAYS − TAKDAYS and all COMPDAYS remain (LEGAL
								// 10, TAK 4 gives 6 annual). Otherwise days taken beyond LEGALDAYS
								// come out of COMPDAYS, floored at 0 (LEGAL 10, COMP 5, TAK 12
								// gives 3 reward; TAK 20 gives 0).
								if (enity.RESTDAYS != 0) {
									
									if (annualLeaveDays > enity.TOTALDAYS) {
										annualLeaveDaysLeft = enity.TOTALDAYS - enity.TAKDAYS;
									} else if (enity.TAKDAYS < annualLeaveDays) {
										rewardLeaveDaysLeft = enity.COMPDAYS;
										annualLeaveDaysLeft = annualLeaveDays - enity.TAKDAYS;
									} else {
										rewardLeaveDaysLeft = Math.max(0, rewardLeaveDays - (enity.TAKDAYS - annualLeaveDays));
									}
								}
								annualLeaveDaysView.setText(getString(R.string.vacation_annual_days_1d, annualLeaveDays));
								annualLeaveDaysLeftView.setText(getString(R.string.vacation_days_left_1d, annualLeaveDaysLeft));
								rewardLeaveDaysView.setText(getString(R.string.vacation_reward_days_1d, rewardLeaveDays));
								rewardLeaveDaysLeftView.setText(getString(R.string.vacation_days_left_1d, rewardLeaveDaysLeft));
							}
							
						} else {
							// On an unsuccessful reply only a toast appears and the day views keep
							// their values.
							showToast(parser.getMessage());
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage, String errorDetail) {
						// A transport failure just hides the loading indicator, with no message.
						dismissDaysLoadingOnError(HRMeVacationActivity.this);
					}

				});
	}

	public static void dismissDaysLoadingOnError(HRMeVacationActivity activity) {
		activity.hideLoading();
	}

	public static void dismissDaysLoadingOnResponse(HRMeVacationActivity activity) {
		activity.hideLoading();
	}

	/**
	 * Returns whatever onLoadData bound; null if called before that.
	 */
	public static TextView getAnnualLeaveDaysLeftView(HRMeVacationActivity activity) {
		return activity.annualLeaveDaysLeftView;
	}
	
	public static TextView getRewardLeaveDaysLeftView(HRMeVacationActivity activity) {
		return activity.rewardLeaveDaysLeftView;
	}

	/**
	 * No showLoading here; this call relies on the indicator started by loadVacationDays.
	 */
	private void loadCheckRecords() {
		NetClient.invokeService(this, "GetABSCheckDAY", "<Parameters><EmployeeID>" + AppConfig.employeeId + "</EmployeeID></Parameters>",
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String result) {
						dismissRecordLoadingOnResponse(HRMeVacationActivity.this);
						ResponseParser parser = ResponseParser.parse(result);
						if (parser.isSuccess()) {
							GetABSCheckDAYResponse responseBean = parser.parseAs(GetABSCheckDAYResponse.class);
							List<ABSCheckDAYEntity> data = responseBean.entityList;
							// A null list sets the no-record summary directly; an empty list
							// reaches the same text through bindRecords.
							if (data != null) {
								applyRecords(HRMeVacationActivity.this, data);
							} else {
								getRecordSummaryView(HRMeVacationActivity.this).setText(getString(R.string.vacation_year_no_record));
							}
						} else {
							// On an unsuccessful reply the summary is set to no-record before the
							// toast so the section is not left blank.
							getRecordSummaryView(HRMeVacationActivity.this).setText(getString(R.string.vacation_year_no_record));
							showToast(parser.getMessage());
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage, String errorDetail) {
						// A transport failure leaves the record summary and list unchanged.
						dismissRecordLoadingOnError(HRMeVacationActivity.this);
					}

				});
	}

	public static void dismissRecordLoadingOnError(HRMeVacationActivity activity) {
		activity.hideLoading();
	}

	public static void dismissRecordLoadingOnResponse(HRMeVacationActivity activity) {
		activity.hideLoading();
	}

	/**
	 * Hands the list to bindRecords, which rebuilds the adapter and summary text.
	 */
	public static void applyRecords(HRMeVacationActivity activity, List<ABSCheckDAYEntity> records) {
		activity.bindRecords(records);
	}

	public static TextView getRecordSummaryView(HRMeVacationActivity activity) {
		return activity.recordSummaryView;
	}
	
	
	
}
