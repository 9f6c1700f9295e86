/*
 * Test screen that configures ServiceHelper for endpoint 0, the control URL and Chinese, then
 * sends either a visit-module record or a visit-time update when its buttons are tapped. It writes
 * the result, or the error code, message and detail, into a TextView held in a static field. Going
 * back stops the service and calls initUtil with an empty string.
 */
package com.drabera.mobile.android.frameworks.service;

import app.config.AppConfig;
import app.config.LanguageNames;
import account.VersionInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ___MainActivity extends Activity implements View.OnClickListener {
	private Button soapButton;
	private Button visitRecordButton;
	private Button visitTimeButton;

	public static TextView resultText;

	/**
	 * Uses the buttons, so it must run after onCreate has looked them up; soapButton only gets a
	 * label and no click listener.
	 */
	private void setupTestViews() {
		soapButton.setText("测试环境测试推送重复");
		AppConfig.setEndpointIndex(0);
		AppConfig.setPrimaryBaseUrl(getString(R.string.url_control));
		ServiceHelper.init(this);
		ServiceHelper.setLanguage(LanguageNames.languageChinese);

		visitRecordButton.setOnClickListener(___MainActivity.this);
		visitTimeButton.setOnClickListener(___MainActivity.this);

		// Both return values are discarded.
		VersionInfo.getVersion();
		VersionInfo.getReleaseNotes();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		System.gc();
		ServiceHelper.stopService(___MainActivity.this);
		ServiceHelper.initUtil(___MainActivity.this, "");

	}

	@Override
	public void onClick(View view) {

		// Capturing the static view here lets the callbacks write to the view that was current at
		// click time, even if onDestroy later nulls the field.
		final TextView textView = resultText;
		if (view == visitRecordButton) {
			ServiceHelper.addVisitModuleRecord(___MainActivity.this, "Test",
					new ServiceHelper.ResultCallback() {

						@Override
						public void onSuccess(String result) {
							textView.setText(result);
						}

						@Override
						public void onFailure(String errorCode, String message,
								String detail) {
							textView.setText(errorCode + "\n" + message + "\n"
									+ detail);

						}

					});
		} else if (view == visitTimeButton) {
			ServiceHelper.updateVisitTime(___MainActivity.this,
					new ServiceHelper.ResultCallback() {

						@Override
						public void onSuccess(String result) {
							textView.setText(result);
						}

						@Override
						public void onFailure(String errorCode, String message,
								String detail) {
							textView.setText(errorCode + "\n" + message + "\n"
									+ detail);
						}

					});
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		resultText = (TextView) findViewById(R.id.textview_main_content);

		soapButton = (Button) findViewById(R.id.button_main_soap);
		visitRecordButton = (Button) findViewById(R.id.button_main_visit_record);
		visitTimeButton = (Button) findViewById(R.id.button_main_visit_time);

		setupTestViews();
	}

	@Override
	protected void onDestroy() {
		// The context check avoids clearing a view that a newer instance of this activity has
		// already stored.
		if (resultText != null && resultText.getContext() == this) {
			resultText = null;
		}
		super.onDestroy();
	}

}
