/*
 * Shows the service center's contact details, each as a tappable field; a tap hands the shown text
 * to HrUtils to open a call or email dialog.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.utils.HrUtils;

import util.XmlUtils;

public class HRServiceCenterActivity extends BaseActivity {
	private TextView phoneText,emailText,complaintPhoneText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflateContent(R.layout.ui_hr_service_center);
		
		onLoadData();
	}
	
	@Override
	public void onLoadData() {
		setTitleText(getString(R.string.service_center_title));
		
		phoneText = (TextView)findViewById(R.id.text_service_center_phone);
		emailText = (TextView)findViewById(R.id.text_service_center_email);
		complaintPhoneText = (TextView)findViewById(R.id.text_service_center_complaint_telphone);
		
		phoneText.setOnClickListener(this);
		emailText.setOnClickListener(this);
		complaintPhoneText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.text_service_center_phone:
			// The main phone text passes through XmlUtils.formatPhone with "" and "-" before
			// dialing, while the complaint number at the bottom is passed exactly as shown.
			HrUtils.showCallPhoneDialog(this, XmlUtils.formatPhone(phoneText.getText().toString().trim(),"","-"));
			break;

		case R.id.text_service_center_email:
			// The email dialog takes an array of recipients, so the single address is wrapped in a
			// one-element array.
			HrUtils.showSendEmailDialog(this,  new String[]{emailText.getText().toString().trim()});
			break;

		case R.id.text_service_center_complaint_telphone:
			HrUtils.showCallPhoneDialog(this, complaintPhoneText.getText().toString().trim());
			break;
		}
	}
	
}
