/*
 * Lets an employee edit their own phone numbers, native place, optional name and emergency
 * contact, starting from the values held in the logged-in userEntity. onCreate calls onLoadData,
 * which binds the views, restores the two "secret" checkboxes and then calls onFinishLoad to fill
 * the fields. The title button runs saveChanges. isContactChanged copies the trimmed inputs into
 * fields, and if anything differs, updatePersonalInfo posts UpPerson. On Result "1"
 * updateEmergency posts PS_EDIT_EMERGENCY, and on its success loadEmployeeData refetches the
 * employee, stores it in the application and finishes with RESULT_OK. Tapping the relation text
 * fetches relation types and shows a picker that writes the chosen name back into that text.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.RelationTypesEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetRelationTypesResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;
import com.evdalix.android.phone.framework.net.NetClient.ResultCallback;

import account.AppConfig;

import app.hr.salary.EmployeeInfo;
import app.hr.salary.PostRecord;
import app.hr.salary.EmergencyContact;
import config.GlobalData;
import app.xml.XmlParser;

import util.ActivityFinisher;
import util.LoginConfig;
import util.PrefUtils;
import util.XmlUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * userEntity, progressDialog, showLoading, hideLoading and showToast are used here but not
 * declared, so they come from BaseActivity.
 */
public class HRPersonalEditActivity extends BaseActivity{

	private Button titleRightButton;
	
	private EditText telephoneEdit; //固定电话
	private EditText mobileEdit;    //移动电话
	private EditText addressEdit;    //籍贯
	private EditText emergencyContactEdit;  //紧急联系人
	private EditText emergencyPhoneEdit;	//紧急联系人电话
	private EditText nameAcEdit;	//中文名称
	private TableRow nameAcRow; //中文名称行
	private TextView relationText; //紧急联系人与员工关系
	private CheckBox telephoneSecretCheck;
	private CheckBox mobileSecretCheck;
	
	private String emergencyContact; //紧急联系人
	private String emergencyPhone; //紧急联系人电话
	private String telephone; //固定电话
	private String mobile; //移动电话
	private String address; //籍贯
	private String nameAc;	//中文名称
	private String relation; //紧急联系人与员工关系 
	/**
	 * Read from the "ac_visile" intent extra, default false; it only controls whether the name row
	 * is shown.
	 */
	private boolean acVisible;
	
	/**
	 * Holds "Y" or "N" once a checkbox is toggled, otherwise the employee-info value; it is sent
	 * unescaped as IS_WORKPHONE_SECRET (mobileSecret likewise as IS_MOBILE_SECRET).
	 */
	private String telephoneSecret = "";
	private String mobileSecret = "";
	
	/**
	 * Set only by the two checkbox listeners, so toggling a box and toggling it back still counts
	 * as a change.
	 */
	private boolean changed = false;
	//operationType A代表添加（Add） M代表修改（Modify）
	private String operationType = "M";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		inflateContent(R.layout.ui_hr_me_personal_edit);
		acVisible = getIntent().getBooleanExtra("ac_visile", false);
		
		// Any exception from onLoadData is printed and swallowed, so the screen stays open with
		// whatever views were bound so far.
		try {
			onLoadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_title_right:
			saveChanges();
			break;
		case R.id.text_hr_me_emergency_relation:
			loadRelationTypes();
			break;
		}
	}
	
	@Override
	public void onLoadData() throws Exception {		
		setTitleText(getString(R.string.me_edit_personal_edit_title));
		
		// Without a user the method returns before binding views or listeners, so onFinishLoad
		// never runs and the title button does nothing.
		if(userEntity == null) return;
		//获取员工“隐藏”配置
		telephoneSecret = userEntity.getEmployeeInfo().getTelephoneSecret();
		mobileSecret = userEntity.getEmployeeInfo().getMobileSecret();
		
		telephoneEdit = (EditText)findViewById(R.id.edit_hr_me_telephone);
		mobileEdit = (EditText)findViewById(R.id.edit_hr_me_mobile);
		addressEdit = (EditText)findViewById(R.id.edit_hr_me_address);
		emergencyContactEdit = (EditText)findViewById(R.id.edit_hr_me_emergency_contact);
		emergencyPhoneEdit = (EditText)findViewById(R.id.edit_hr_me_emergency_phone);
		nameAcEdit = (EditText)findViewById(R.id.edit_hr_me_name_ac);
		nameAcRow = (TableRow)findViewById(R.id.table_hr_me_name_ac);
		relationText = (TextView)findViewById(R.id.text_hr_me_emergency_relation);
		telephoneSecretCheck = (CheckBox) findViewById(R.id.check_telephone_secret);
		mobileSecretCheck = (CheckBox) findViewById(R.id.check_mobile_secret);
		
		// The boxes are checked only for an exact "Y", and before the listeners are attached, so
		// restoring the saved state does not set changed.
		telephoneSecretCheck.setChecked(telephoneSecret.equals("Y"));
		mobileSecretCheck.setChecked(mobileSecret.equals("Y"));
		
		telephoneSecretCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changed = true;
				telephoneSecret = isChecked ? "Y" : "N";
			}
		});
		
		mobileSecretCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changed =true;
				mobileSecret = isChecked ? "Y" : "N";
			}
		});
		
		
		if(acVisible){
			nameAcRow.setVisibility(View.VISIBLE);
		}else{
			nameAcRow.setVisibility(View.GONE);
		}
		
		titleRightButton = (Button)findViewById(R.id.btn_title_right);
		titleRightButton.setText(getString(R.string.common_finish));
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setOnClickListener(this);
		relationText.setOnClickListener(this);
		
		// Must come after the findViewById calls above, because onFinishLoad writes into those
		// views.
		onFinishLoad();
		
	}
	
	@Override
	public void onFinishLoad() {
		telephoneEdit.setText(userEntity.getEmployeeInfo().getTelephone());
		mobileEdit.setText(userEntity.getEmployeeInfo().getMobile());
		addressEdit.setText(userEntity.getEmployeeInfo().getAddress());
		nameAcEdit.setText(userEntity.getEmployeeInfo().getNameAc());
		relationText.setText(userEntity.getEmergencyContact().getRelation());
		
		// This local shadows the field of the same name; the field is only filled later, by
		// isContactChanged.
		String emergencyContact = userEntity.getEmergencyContact().getName();
		emergencyContactEdit.setText(emergencyContact);
		// An empty stored name means no contact exists yet, so the emergency update is sent as an
		// add instead of a modify.
		if (emergencyContact.equals("")){
			operationType = "A";
		}
		emergencyPhoneEdit.setText(userEntity.getEmergencyContact().getPhone());
	}
	
	/**
	 * 是否发生了修改
	 * @return true 已修改 false 未修改
	 */
	private boolean isContactChanged(){
		//获取输入框的数据
		emergencyContact = emergencyContactEdit.getText().toString().trim();
		// The trimmed values are kept in fields because saveChanges, updatePersonalInfo and the
		// updateEmergency callback read them afterwards, so this must run before any save call.
		emergencyPhone = emergencyPhoneEdit.getText().toString().trim();
		telephone = telephoneEdit.getText().toString().trim();
		mobile = mobileEdit.getText().toString().trim();
		address = addressEdit.getText().toString().trim();
		nameAc = nameAcEdit.getText().toString().trim();
		relation = relationText.getText().toString().trim();
		
		//判读是否修改
		boolean emergencyContactModify = !emergencyContact.equals("") && !emergencyContact.equals(userEntity.getEmergencyContact().getName())  ? true : false;
		boolean emergencyPhoneModify = !emergencyPhone.equals("") && !emergencyPhone.equals(userEntity.getEmergencyContact().getPhone()) ? true : false;
		boolean telephoneModify = !telephone.equals("") && !telephone.equals(userEntity.getEmployeeInfo().getTelephone()) ? true : false;
		boolean mobileModify = !mobile.equals("") && !mobile.equals(userEntity.getEmployeeInfo().getMobile()) ? true : false;
		boolean addressModify = !address.equals("") && !address.equals(userEntity.getEmployeeInfo().getAddress()) ? true : false;
		boolean nameAcModify = !nameAc.equals(userEntity.getEmployeeInfo().getNameAc()) ? true : false;
		boolean relationModify = !relation.equals("") && !relation.equals(userEntity.getEmergencyContact().getRelation()) ? true : false;
		
		// changed brings in the secret checkboxes, which have no text to compare.
		if(emergencyContactModify || emergencyPhoneModify || telephoneModify || mobileModify  
				|| addressModify || nameAcModify || relationModify || changed){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * 更新紧急联系人信息
	 */
	private void updateEmergency(String emergencyContact, String emergencyPhone, String relation){
		// Each callback branch below hides the loading indicator again.
		showLoading();
		
		// User-entered text goes through xmlText, while account and employee id are inserted as
		// they are; vcEOLDNAME carries the previous name from userEntity so the server can match
		// the existing contact.
		String input = "<Parameters><InvokeAccount>"+userEntity.getEmployeeInfo().getAccount()+
			"</InvokeAccount><Source>Android</Source><Account>"+userEntity.getEmployeeInfo().getAccount()+
			"</Account><vcEmployeeID>"+userEntity.getEmployeeInfo().getEmployeeId()+
			"</vcEmployeeID><vcOPERATION>"+operationType+
			"</vcOPERATION><vcENAME>"+xmlText(emergencyContact)+		
			"</vcENAME><vcEOLDNAME>"+xmlText(userEntity.getEmergencyContact().getName())+
			"</vcEOLDNAME><vcEPHONE>"+xmlText(emergencyPhone)+
			"</vcEPHONE><vcERELATIONSHIP>"+xmlText(relation)+
			"</vcERELATIONSHIP></Parameters>";

		NetClient.invokeService(this, "PS_EDIT_EMERGENCY", input, new ResultCallback(){
			@Override
			public void onSuccess(String output) {
				
				String result = XmlUtils.getNodeValue(output, "ReturnMsg");
				
				// Success is an exact match on the ReturnMsg text; any other text shows the
				// failure toast.
				if(result.equals("成功")){
					//重新加载个人信息
					loadEmployeeData();
					showToast(getString(R.string.modify_success));
					hideLoading();
				}else{
					showToast(getString(R.string.modify_failed));
					hideLoading();
				}
			}

			@Override
			public void onFailure(String code, String error, String messageDetail) {
				hideLoading();
				showToast(getString(R.string.modify_failed));
			}
		});
	}
	
	
	/**
	 * 保存数据,修改以后直接保存到服务器
	 */
	private void saveChanges() {
		hideSoftInput();
		// This call also fills the mobile, telephone, address and nameAc fields that are passed on
		// the next line.
		if(isContactChanged()){
			// telephone is sent as the work phone and address as the native place.
			updatePersonalInfo(mobile,telephone, address, nameAc);

		}else{
			showToast(getString(R.string.me_edit_social_relation_no_modify));
		}
	}
	
	/**
	 * 更新个人联系信息
	 */
	private void updateContact(String mobile, String workphone, String nativeplace, String nameAc){
		showLoading();
		
		String input = "<Parameters><Account>"+userEntity.getEmployeeInfo().getAccount()+
			"</Account><Source>Android</Source><EmployeeID>"+
			userEntity.getEmployeeInfo().getEmployeeId()+"</EmployeeID><NAME_AC>"+xmlText(nameAc)+
			"</NAME_AC><MOBILE>"+xmlText(mobile)+
			"</MOBILE><NATIVEPLACECHN>"+xmlText(nativeplace)+
			"</NATIVEPLACECHN><WORKPHONE>"+xmlText(workphone)+
			"</WORKPHONE></Parameters>";
		
		// Same UpPerson request as updatePersonalInfo but without the two secret flags; a failure
		// here only hides the loading indicator, with no toast.
		NetClient.invokeService(HRPersonalEditActivity.this, "UpPerson", input, new ResultCallback(){
			@Override
			public void onSuccess(String output) {
				String result = XmlUtils.getNodeValue(output, "Result");
				if(result.equalsIgnoreCase("1")){
					updateEmergency(emergencyContact, emergencyPhone, relation);
				}else{
					showToast(getString(R.string.modify_failed));
					hideLoading();
				}
			}
			@Override
			public void onFailure(String code, String error, String messageDetail) {
				hideLoading();
			}
		});
	}
	
	/**
	 * 更改个人信息
	 */
	private void updatePersonalInfo(String mobile, String workphone, String nativeplace, String nameAc){
		showLoading();
		// The message is set after showLoading, so it replaces whatever text that call put in the
		// dialog.
		progressDialog.setMessage(getString(R.string.data_modify));
		
		String input = "<Parameters><Account>"+userEntity.getEmployeeInfo().getAccount()+
			"</Account><Source>Android</Source><EmployeeID>"+
			userEntity.getEmployeeInfo().getEmployeeId()+"</EmployeeID><NAME_AC>"+xmlText(nameAc)+
			"</NAME_AC><MOBILE>"+xmlText(mobile)+
			"</MOBILE><IS_MOBILE_SECRET>"+mobileSecret+
			"</IS_MOBILE_SECRET><NATIVEPLACECHN>"+xmlText(nativeplace)+
			"</NATIVEPLACECHN><WORKPHONE>"+xmlText(workphone)+
			"</WORKPHONE><IS_WORKPHONE_SECRET>"+telephoneSecret+
			"</IS_WORKPHONE_SECRET></Parameters>";
		
		NetClient.invokeService(HRPersonalEditActivity.this, "UpPerson", input, new ResultCallback(){
			@Override
			public void onSuccess(String output) {
				String result = XmlUtils.getNodeValue(output, "Result");
				// Only Result "1" goes on to the emergency update, so the emergency contact is
				// saved only after the personal data succeeds.
				if(result.equalsIgnoreCase("1")){
					updateEmergency(emergencyContact, emergencyPhone, relation);
				}else if (result.equals("-999")) {
					String errorMsg = XmlUtils.getNodeValue(output, "ErrorMsg");
					showLogoutDialog(errorMsg);
				} else {
					showToast(getString(R.string.modify_failed));
					hideLoading();
				}
			}
			@Override
			public void onFailure(String code, String error, String messageDetail) {
				hideLoading();
				showToast(getString(R.string.modify_failed));
			}
		});
	}
	
	
	/**
	 * Escapes XML-special characters, for example a<b becomes a&lt;b. Null is sent as an empty
	 * value.
	 */
	private static String xmlText(String value) {
		return value == null ? "" : TextUtils.htmlEncode(value);
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput(){
		ActivityFinisher.hideKeyboard(this);
	}
	
	/**
	 * 加载关系类型
	 */
	private void loadRelationTypes(){
		showLoading();
		// This request uses GlobalData.employeeId with no Parameters wrapper, unlike the save
		// calls, which use userEntity.
		NetClient.invokeService(this, "GetRelationShipType", 
				"<EmployeeID>"+GlobalData.employeeId+"</EmployeeID>",new ResultCallback(){
			@Override
			public void onSuccess(String output) {
				hideLoading();
				ResponseParser parser = ResponseParser.parse(output);
				if (parser.isSuccess()) {
					GetRelationTypesResponse res = parser.parseAs(GetRelationTypesResponse.class);
					final List<RelationTypesEntity> relationTypeList =res.entityList;
					// A null list ends quietly with no dialog and no message.
					if (relationTypeList != null) {
						showRelationTypeDialog(relationTypeList);
					}
				} else {
					showToast(parser.getMessage());
				}
			}

			@Override
			public void onFailure(String code, String error, String messageDetail) {
				hideLoading();
			}
		});
	}
	
	/**
	 * Confirming clears the application's user, picks the login screen by
	 * LoginConfig.isSelfLoginUsed, finishes this screen, opens login and records "hasLogout" in
	 * preferences.
	 */
	private void showLogoutDialog(String message) {
		new NoticeAlertDialog(this).build()
				.setTitle(getString(R.string.common_prompt)).setMessage(message)
				.setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HRApplication.getInstance().setUserEntity(null);
						Intent intent = new Intent();
						intent.setClass(HRPersonalEditActivity.this,
								LoginConfig.isSelfLoginUsed(HRPersonalEditActivity.this) ? LoginActivityTest.class
										: LoginActivity.class);
						HRPersonalEditActivity.this.finish();
						startActivity(intent);
						PrefUtils.put(HRPersonalEditActivity.this, "logout_status", "hasLogout",Boolean.TRUE);
					}
				}).show();
	}

	/**
	 * 展示关系类型【选择框】
	 * @param relationTypeList
	 */
	private void showRelationTypeDialog(final List<RelationTypesEntity> relationTypeList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(new RelationTypeAdapter(relationTypeList), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the display name is written back; isContactChanged later reads the
						// relation from relationText.
						String vcTypeName = relationTypeList.get(which).vcTypeName;
						String vcType = relationTypeList.get(which).vcType;
						relationText.setText(vcTypeName);
					}
				});

		builder.create().show();
	}
	
	/**
	 * 重新加载个人信息
	 */
	private void loadEmployeeData() {
		// Both requests start at once and finish independently, so the secure-account flag may be
		// set on userEntity after this activity has already finished.
		NetClient.invokeService(this, "GetEmployeeDataL",
				"<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>", new ResultCallback() {
					@Override
					public void onSuccess(String output) {
						hideLoading();
						EmployeeInfo employeeInfo = XmlParser.parseEmployeeInfo(output);
						PostRecord postRecord = XmlParser.parsePostRecord(output);
						EmergencyContact contact = XmlParser.parseEmergencyContact(output);
						// The same userEntity object gets the three new parts and is then stored
						// back into the application.
						userEntity.setEmployeeInfo(employeeInfo);
						userEntity.setPostRecord(postRecord);
						userEntity.setEmergencyContact(contact);
						((HRApplication) getApplication()).setUserEntity(userEntity);
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFailure(String code, String error,
							String messageDetail) {
						hideLoading();
						showToast(messageDetail);
					}
				});
		NetClient.invokeService(this, "getIsSecureAccount",
				String.format("<Account>%s</Account>", AppConfig.getHost()),  new ResultCallback() {
					@Override
					public void onSuccess(String output) {
						// The greedy group captures everything from the first opening tag to the
						// last closing tag. Only an exact "1" sets secureAccount to true, so " 1" gives
						// false. When there is no match, the flag is left unchanged.
						Pattern pattern = Pattern
								.compile("[\\s\\S]*<isSecureAccount>([\\s\\S]*)</isSecureAccount>[\\s\\S]*");
						Matcher matcher = pattern.matcher(output);
						if (matcher.matches()) {
							userEntity.setSecureAccount("1".equals(matcher.group(1)));
						}
					}

					@Override
					public void onFailure(String code, String error,
							String messageDetail) {

					}
				});
	}
	
	/**
	 * Lists relation types for the picker, using the position as item id and showing each
	 * vcTypeName in a row.
	 */
	public static class RelationTypeAdapter extends BaseAdapter {
		
		private List<RelationTypesEntity> items;

		public RelationTypeAdapter(List<RelationTypesEntity> items) {
			this.items = items;
		}

		@Override
		public RelationTypesEntity getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// for newly inflated rows.
			if(convertView!=null){
				viewHolder = (ViewHolder) convertView.getTag();
			}else{
				convertView = View.inflate(parent.getContext(), R.layout.item_hr_me_relation_edit_type_choose, null);
				viewHolder = ViewHolder.bind(convertView);
				convertView.setTag(viewHolder);
			}
			
			RelationTypesEntity item = getItem(position);
			viewHolder.label.setText(item.vcTypeName);
			return convertView;
		}
		
		public static class ViewHolder{
			public TextView label;

			/**
			 * Private, so holders are created only through bind, which stores the label view.
			 */
			private ViewHolder() {
			}

			public static ViewHolder bind(View convertView){
				ViewHolder holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.text_hr_me_relation_type);
				return holder;
			}
		}
	}
	
}
