/*
 * Lets the user add a new delivery address or edit an existing one and mark it as the default.
 * onCreate reads "type" and "entity" from the intent. Type 0 means edit, and onFinishLoad fills
 * the form and areaCodes from the entity. The save button runs validateInput, then updateAddress
 * or addAddress, which send XML inside CDATA to the chief hall service. Replies pass through the
 * static on*Result methods to the handle*Result methods, which on a Result of "1" return
 * AppConfig.addressChangedResultCode to the caller and finish. isDefault follows the checkbox and
 * adds an IsDefault tag only when true.
 */
package com.evdalix.android.hr;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;

import app.hr.salary.DeliveryInfo;

import config.AppConfig;

import java.util.List;

import util.WebServiceClient;
import util.XmlUtils;

public class HRChiefHallAddAddressActivity extends BaseActivity {
	private Button saveButton;
	
	private CheckBox defaultCheckBox;

	private TextView cityText;

	/**
	 * The address being edited, read from the "entity" extra; it may be null, and then
	 * onFinishLoad fills nothing.
	 */
	private DeliveryInfo addressEntity;
	
	private EditText consigneeNameEdit;

	private EditText consigneePhoneEdit;

	private EditText detailAddressEdit;
	
	private EditText postCodeEdit;
	
	/**
	 * Starts false and changes only when the user toggles the checkbox; it is not read from the
	 * edited entity.
	 */
	private boolean isDefault;
	
	/**
	 * 0, also used when the "type" extra is missing, means edit; any other value means add.
	 */
	private int addressType;
	
	/**
	 * Index 0 is sent as VC_PROVINCE and index 1 as VC_CITY. It stays null until an area is
	 * picked or an edited address is loaded, so the null check in validateInput catches no area.
	 */
	private String[] areaCodes;
	
	/**
	 * These four fields hold the trimmed input that validateInput stores and onClick then sends.
	 */
	private String detailAddress;

	private String consigneeName;

	private String consigneePhone;

	private String postCode;
	
	
	/**
	 * Static setter used from the checkbox listener; it returns the value it stored.
	 */
	public static boolean setDefaultFlag(HRChiefHallAddAddressActivity mChiefHallAddAddressActivity, boolean isDefault) {
        mChiefHallAddAddressActivity.isDefault = isDefault;
        return isDefault;
    }
	
	/**
	 * The three static methods below forward a service reply to the matching private handler and
	 * let its exceptions reach the calling callback.
	 */
	public static void onAddAddressResult(HRChiefHallAddAddressActivity mChiefHallAddAddressActivity, String result) throws Exception {
	        mChiefHallAddAddressActivity.handleAddResult(result);
	}
	
	public static void onUpdateAddressResult(HRChiefHallAddAddressActivity mChiefHallAddAddressActivity, String result) throws Exception {
	        mChiefHallAddAddressActivity.handleUpdateResult(result);
	}
	
	public static void onSetDefaultResult(HRChiefHallAddAddressActivity mChiefHallAddAddressActivity, String result) throws Exception {
	        mChiefHallAddAddressActivity.handleSetDefaultResult(result);
	}
	
	/**
	 * htmlEncode turns &, <, >, and quotes into entities, so "A&B" is sent as "A&amp;B"; null
	 * stays null, and string concatenation then writes the text "null".
	 */
	private static String escapeXml(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}
	
	// 添加地址
	private void addAddress(boolean isDefault, String... params) {
		showLoading();
		progressDialog.setMessage(getString(R.string.data_adding));
		// The IsDefault tag is added only for a default address; otherwise it is left out.
		WebServiceClient.requestChiefHall(this, "NewEmployeeAddress", "<![CDATA[ <submit>"+ (isDefault?"<IsDefault>1</IsDefault>":"")
				+"<VC_CREATOR>"+escapeXml(params[0])+"</VC_CREATOR>"
				+"<VC_EMPLOYEE_ADDRESS_NAME>"+escapeXml(params[1])+"</VC_EMPLOYEE_ADDRESS_NAME>"
				+"<VC_CONSIGNEE_NAME>"+escapeXml(params[2])+"</VC_CONSIGNEE_NAME>"
				+"<VC_CONSIGNEE_PHONE>"+escapeXml(params[3])+"</VC_CONSIGNEE_PHONE>"
				+"<VC_POST>"+escapeXml(params[4])+"</VC_POST>"
				+"<VC_PROVINCE>"+escapeXml(params[5])+"</VC_PROVINCE>"
				+"<VC_CITY>"+escapeXml(params[6])+"</VC_CITY>"
				+"</submit>]]>", new HRCommonResponseCallback() {

					@Override
					public void onProgress(int bytesWritten, String result) {
					}

					@Override
					public void onGetResult(String result) {
						try {
							onAddAddressResult(HRChiefHallAddAddressActivity.this, result);
						} catch (Exception e) {
							e.printStackTrace();
							// Hides the loading dialog and reports failure when the reply cannot
							// be handled, so the dialog does not stay open.
							hideLoading();
							showToast(getString(R.string.save_failed));
						}
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> voteResults, String result) {
						
					}
					
		});
	}
	
//	modify address
	private void updateAddress(boolean isDefault, String... params) {
		showLoading();
		// handleUpdateResult hides this dialog when the reply arrives.
		progressDialog.setMessage(getString(R.string.data_save));
		WebServiceClient.requestChiefHall(this, "UpdateEmployeeAddress", "<![CDATA[ <submit>"
				+ (isDefault ? "<IsDefault>1</IsDefault>" : "")
				+ "<I_EMPLOYEE_ADDRESS_ID>" + params[0]
				+ "</I_EMPLOYEE_ADDRESS_ID>" + "<VC_CREATOR>" + params[1]
				+ "</VC_CREATOR>" + "<VC_EMPLOYEE_ADDRESS_NAME>" + escapeXml(params[2])
				+ "</VC_EMPLOYEE_ADDRESS_NAME>" + "<VC_CONSIGNEE_NAME>"
				+ escapeXml(params[3]) + "</VC_CONSIGNEE_NAME>"
				+ "<VC_CONSIGNEE_PHONE>" + escapeXml(params[4])
				+ "</VC_CONSIGNEE_PHONE>" + "<VC_POST>" + escapeXml(params[5])
				+ "</VC_POST>" + "<VC_PROVINCE>" + params[6]
				+ "</VC_PROVINCE>" + "<VC_CITY>" + params[7] + "</VC_CITY>"
				+ "<B_MARK_DETELED>" + params[8] + "</B_MARK_DETELED>"
				+ "</submit>]]>", new HRCommonResponseCallback(){

					@Override
					public void onProgress(int bytesWritten, String result) {
					}

					@Override
					public void onGetResult(String result) {
						try {
							onUpdateAddressResult(HRChiefHallAddAddressActivity.this, result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> voteResults, String result) {
						
					}
			
		});
	}
	
	/**
	 * Copies the trimmed text of each field into the matching member, then checks name, phone,
	 * area, detail and post code in that order. The first empty one shows its own toast and
	 * returns false, so only one message appears. Text made only of spaces counts as empty after
	 * trim.
	 */
	@SuppressLint("NewApi") private boolean validateInput() {
		detailAddress = detailAddressEdit.getText().toString().trim();
		consigneeName = consigneeNameEdit.getText().toString().trim();
		consigneePhone = consigneePhoneEdit.getText().toString().trim();
		postCode = postCodeEdit.getText().toString().trim();
		if (consigneeName.isEmpty()) {
			showToast(getString(R.string.consignee_is_empty));
			return false;
		}
		if (consigneePhone.isEmpty()) {
			showToast(getString(R.string.contact_is_empty));
			return false;
		}
		if (areaCodes == null) {
			showToast(getString(R.string.area_is_empty));
			return false;
		}
		if (detailAddress.isEmpty()) {
			showToast(getString(R.string.detail_address_is_empty));
			return false;
		}
		if (postCode.isEmpty()) {
			showToast(getString(R.string.postcode_is_empty));
			return false;
		}
		return true;
	}
	
	/**
	 * hideLoading runs before the comparison, so the dialog closes whether the save worked or not.
	 */
	private void handleAddResult(String result) throws Exception {
		String ret = XmlUtils.getTagValue(result, "Result");
		hideLoading();
		if (ret.equalsIgnoreCase("1")) {
			showToast(getString(R.string.save_success));
			setResult(AppConfig.addressChangedResultCode);
			finish();
		} else {
			showToast(getString(R.string.save_failed));
		}
	}
	
	/**
	 * setDefaultAddress shows no loading dialog, so nothing is hidden here; a Result of "1"
	 * returns the changed-address code and finishes.
	 */
	private void handleSetDefaultResult(String result) throws Exception {
		String ret = XmlUtils.getTagValue(result, "Result");
		if (ret.equals("1")) {
			setResult(AppConfig.addressChangedResultCode);
			finish();
		} else {
			showToast(getString(R.string.default_address_modify_failed));
		}
	}
	
	/**
	 * Works like handleAddResult but shows the modify messages.
	 */
	private void handleUpdateResult(String result) throws Exception {
		hideLoading();
		String ret = XmlUtils.getTagValue(result, "Result");
		if (ret.equals("1")) {
			showToast(getString(R.string.modify_success));
			setResult(AppConfig.addressChangedResultCode);
			finish();
		} else {
			showToast(getString(R.string.modify_failed));
		}
	}
	
	/**
	 * Sends the address id and creator as SetEmpDefaultAddr; the reply goes to
	 * handleSetDefaultResult.
	 */
	private void setDefaultAddress(String addressID, String userTitle) {
		WebServiceClient.requestChiefHall(this, "SetEmpDefaultAddr", "<![CDATA[ <submit>"
				+ "<I_EMPLOYEE_ADDRESS_ID>" + addressID + "</I_EMPLOYEE_ADDRESS_ID>"
				+ "<VC_CREATOR>" + userTitle + "</VC_CREATOR>"
				+ "</submit>]]>", new HRCommonResponseCallback(){

					@Override
					public void onProgress(int bytesWritten, String result) {
					}

					@Override
					public void onGetResult(String result) {
						 try {
					            onSetDefaultResult(HRChiefHallAddAddressActivity.this, result);
					        } catch (Exception e) {
					            e.printStackTrace();
					        }
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> voteResults, String result) {
						
					}

		});
	}
	
	
	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; the switch below then handles this screen's
		// views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add_address_save:
			// type 0 edits an existing address, anything else adds a new one
			if (addressType == 0) {
				if (validateInput()) {
					updateAddress(isDefault, addressEntity.getId(),
							AppConfig.currentEmployeeId, detailAddress, consigneeName,
							consigneePhone, postCode, areaCodes[0],
							areaCodes[1], "0");
				}
			} else if (validateInput()) {
					addAddress(isDefault, AppConfig.currentEmployeeId, detailAddress,
							consigneeName, consigneePhone, postCode,
							areaCodes[0], areaCodes[1]);
				}
			break;
		case R.id.text_consignee_city:
			// Whatever array the picker returns replaces areaCodes, including codes loaded from an
			// edited entity.
			areaCodes = HrUtils.showWorkPlacePicker(this, cityText);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_chief_hall_add_address);
		// A missing "type" extra gives 0, so the screen opens in edit mode.
		addressType = getIntent().getIntExtra("type", 0);
		addressEntity = (DeliveryInfo) getIntent().getSerializableExtra("entity");
		onLoadData();
	}

	@Override
	public void onLoadData() {
		consigneeNameEdit = (EditText) findViewById(R.id.edit_consignee_name);
		consigneePhoneEdit = (EditText) findViewById(R.id.edit_consignee_phone);
		detailAddressEdit = (EditText) findViewById(R.id.edit_consignee_address_detail);
		postCodeEdit = (EditText) findViewById(R.id.edit_consignee_post);
		cityText = (TextView) findViewById(R.id.text_consignee_city);
		saveButton = (Button) findViewById(R.id.btn_add_address_save);
		defaultCheckBox = (CheckBox) findViewById(R.id.check_set_default_address);
		cityText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// In edit mode the form is filled only after all views are bound; in add mode the fields
		// stay empty and areaCodes stays null.
		if (addressType == 0) {
			setTitleText(getString(R.string.address_edit));
			onFinishLoad();
		} else {
			setTitleText(getString(R.string.address_add));
		}
		
		defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setDefaultFlag(HRChiefHallAddAddressActivity.this, isChecked);
			}
		});
	}

	@Override
	public void onFinishLoad() {
		if (addressEntity != null) {
			consigneeNameEdit.setText(addressEntity.getContactName());
			consigneePhoneEdit.setText(addressEntity.getContactPhone());
			detailAddressEdit.setText(addressEntity.getDetailAddress());
			postCodeEdit.setText(addressEntity.getPostalCode());
			// cityText shows the entity's city, and areaCodes takes the province and city straight
			// from the entity, so saving without using the picker sends them back unchanged.
			cityText.setText(addressEntity.getCity());
			areaCodes = new String[] { addressEntity.getProvince(), addressEntity.getCity() };
		}
	}
}
