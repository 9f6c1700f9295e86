/*
 * Shows the signed-in employee's phone numbers, address, emergency contact and account, all taken
 * from userEntity. Each fill also asks the "GetEditSocialRelationshipAllowed" service whether
 * editing is allowed. The answer shows or hides the account row and is passed to the edit screen
 * as "ac_visile". After the edit screen returns, the user entity is re-read from HRApplication and
 * the fields are filled again.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.phone.framework.net.NetClient;

import config.AppConfig;

import util.XmlUtils;

/**
 * 我的信息页面
 */
public class HRMeInfoActivity extends BaseActivity {
	private TableRow accountRow;
	private TextView telephoneView, mobileView, addressView, emergencyContactView,
			emergencyRelationView, emergencyPhoneView, accountView;
	private Button editButton;
	/**
	 * Stays false until the permission reply sets it. The edit button passes whatever value it
	 * holds at click time.
	 */
	private boolean allowEdit;

	@Override
	public void onLoadData() {
		telephoneView = (TextView) findViewById(R.id.text_hr_me_telephone);
		mobileView = (TextView) findViewById(R.id.text_hr_me_mobile);
		addressView = (TextView) findViewById(R.id.text_hr_me_address);
		emergencyContactView = (TextView) findViewById(R.id.text_hr_me_emergency_contact);
		emergencyRelationView = (TextView) findViewById(R.id.text_hr_me_emergency_contact_relation);
		emergencyPhoneView = (TextView) findViewById(R.id.text_hr_me_emergency_phone);
		accountView = (TextView) findViewById(R.id.text_hr_me_name_ac);
		accountRow = (TableRow) findViewById(R.id.table_hr_me_name_ac);
		
		editButton = (Button) findViewById(R.id.btn_title_right);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(getString(R.string.me_btn_edit));
		editButton.setOnClickListener(this);

		// All view lookups above must run first, because onFinishLoad writes into those views.
		onFinishLoad();
	}

	private void loadEditPermission() {
		NetClient.invokeService(this, "GetEditSocialRelationshipAllowed", "",
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String data) {
						String allowStatus = XmlUtils.getNodeValue(data, "NA_Allowed");
						// "1" enables editing and "0" disables it. Any other value keeps the
						// previous setting.
						if (allowStatus.equalsIgnoreCase("1")) {
							allowEdit = true;
						} else if (allowStatus.equalsIgnoreCase("0")) {
							allowEdit = false;
						}
						String acNumber = userEntity.getEmployeeInfo().getAccount();
						// The account row shows only when editing is allowed and the account is
						// non-empty. On failure, the row keeps its current visibility.
						if (!allowEdit || TextUtils.isEmpty(acNumber)) {
							accountRow.setVisibility(View.GONE);
						} else {
							accountRow.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(String arg0, String arg1, String arg2) {
						
					}
				});
	}

	@Override
	public void onFinishLoad() {
		setTitleText(getString(R.string.home_me_info_title));
		// Asynchronous; the account row is updated later, when the reply arrives.
		loadEditPermission();

		String telePhone = userEntity.getEmployeeInfo().getTelephone();
		String secret = "";
		// A "Y" secrecy flag adds the keep-secret label after the number.
		if (userEntity.getEmployeeInfo().getTelephoneSecret().equals("Y")) {
			secret = getString(R.string.keep_secret);
		}
		telephoneView.setText(telePhone + secret);

		String mPhone = userEntity.getEmployeeInfo().getMobile();
		String mSecret = "";
		if (userEntity.getEmployeeInfo().getMobileSecret().equals("Y")) {
			mSecret = getString(R.string.keep_secret);
		}
		mobileView.setText(mPhone + mSecret);
		addressView.setText(userEntity.getEmployeeInfo().getAddress());
		String relationDesc = userEntity.getEmergencyContact().getRelation();
		String contactName = userEntity.getEmergencyContact().getName();
		// The relation is added in brackets unless it is empty or the literal 其他. For example,
		// name "Wang" with relation "Spouse" shows "Wang（Spouse）".
		if (!TextUtils.isEmpty(relationDesc) && !relationDesc.equalsIgnoreCase("其他")) {
			contactName = userEntity.getEmergencyContact().getName() + "（"
					+ relationDesc + "）";
		}
		emergencyContactView.setText(contactName);
		emergencyRelationView.setText(userEntity.getEmergencyContact().getRelation());
		emergencyPhoneView.setText(userEntity.getEmergencyContact().getPhone());
		accountView.setText(userEntity.getEmployeeInfo().getAccount());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The user entity is reloaded for any result under this request code, whatever the result
		// code is.
		if (requestCode == AppConfig.requestCode) {
			userEntity = ((HRApplication) getApplication()).getUserEntity();
			onFinishLoad();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_title_right) {
			Intent intent = new Intent(HRMeInfoActivity.this,
					HRPersonalEditActivity.class);
			intent.putExtra("ac_visile", allowEdit);
			startActivityForResult(intent, AppConfig.requestCode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_me_setting);
		onLoadData();
	}

}
