/*
 * Logs in with a typed account and password, then runs the same later steps as the SSO screen:
 * client init, credential login, employee data, and a secure-account check, followed by
 * navigation. Each step starts only from the previous success callback, and the steps share the
 * session field and progressDialog, which initSdkAndLogin shows and each end branch dismisses.
 * When the test-account field has text, it switches on debug mode and becomes the app key, and
 * that key is sent as the account in the secure check. Launch extras can fill the fields and start
 * login directly, and the final step picks the next screen by whether a gesture lock pattern
 * exists.
 */
package com.evdalix.android.hr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.phone.framework.net.NetClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import account.AppConfig;
import account.DeviceInfo;
import common.AppGlobals;
import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;
import app.hr.salary.PostRecord;
import app.hr.salary.EmergencyContact;
import app.xml.XmlParser;
import util.ActivityFinisher;
import util.ActivityTransitions;
import util.PrefUtils;
import util.XmlUtils;

public class LoginActivityTest extends Activity implements View.OnClickListener {

	private Button loginButton;
	private EditText accountEdit;
	private EditText passwordEdit;
	private TextView versionText;
	/**
	 * Created in initViews. It is shown only by initSdkAndLogin but dismissed at every end of the
	 * chain, including runs started from fromUrl where it was never shown.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Null until IsLogined is "1"; parseLoginResult creates it, and the employee-data callback
	 * fills it before the secure check reads it.
	 */
	private UserEntity session;

	private CheckBox passwordVisibleCheck;

	// 测试帐号
	private EditText testAccountEdit;
	/**
	 * Never reassigned in this class, so the test-account field alone decides debug mode and the
	 * app key, and checkSecureAccount always sends the app key.
	 */
	private boolean useTestAccount = true;

	/**
	 * Only return code "0" continues to login. Any other code or a failure closes the dialog, and
	 * a failure whose message equals the initialisation-error string also shows a prompt.
	 */
	private void initSdkAndLogin() {
		progressDialog.show();
		NetClient.init(this, new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String returnCode) {
				if (returnCode.equals("0")) {
					login();
				} else {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(String code, String title, String msg) {
				if (msg.equals(getString(R.string.request_initializ_error))) {
					Toast.makeText(LoginActivityTest.this, getString(R.string.request_initializ_error_prompt), Toast.LENGTH_LONG).show();
				}
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * The user's employee info must already be set, since its emplid builds the request. A failure
	 * is ignored and leaves any cached photo in place.
	 */
	private void getEmpPhoto(UserEntity user) {
		String param = String.format("<Parameters><EmployeeID>%s</EmployeeID></Parameters>", user.getEmployeeInfo().getEmplid());
		NetClient.invokeService(this, "PS_GetEmpPhoto", param, new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String xml) {
				String photo = DeviceInfo.extractTag(xml, "EmployeePhoto");
				// 替换已缓存的头像
				if (!TextUtils.isEmpty((String) PrefUtils.getValue(LoginActivityTest.this, "base64_share", "image_base64", ""))) {
					PrefUtils.remove(LoginActivityTest.this, "base64_share", "image_base64");
				}
				PrefUtils.putValue(LoginActivityTest.this, "base64_share", "image_base64", photo);
			}

			@Override
			public void onFailure(String code, String title, String msg) {
			}
		});
	}

	/**
	 * Returns at once when there are no extras. A value is URL-decoded only when UrlEncoded is
	 * exactly "true" and that value is non-empty, e.g. password "p%40ss" becomes "p@ss". An
	 * UnsupportedEncodingException stops decoding at that point and leaves the later values as
	 * received.
	 */
	private void fromUrl(Bundle bundle) {
		if (null == bundle) {
			return;
		}
		String encodeParams = "";
		String appVer = "";
		String lastRspMsgKey = "";
		String loginName = "";
		String resetLoginFlagKey = "";
		String userId = "";
		String pswd = "";
		String lastRspCodeKey = "";
		String loginSource = "";
		String lastHttpRspKey = "";
		String ssSvnUpInfo = "";
		String svnUrl = "";
		String svnBackupUrl = "";
		String ssLastAppId = "";
		encodeParams = bundle.getString("UrlEncoded");
		appVer = bundle.getString("Version");
		lastRspMsgKey = bundle.getString("EncContext");
		loginName = bundle.getString("auth");
		resetLoginFlagKey = bundle.getString("HomeActivity");
		userId = bundle.getString("PackageName");
		pswd = bundle.getString("password");
		lastRspCodeKey = bundle.getString("ReturnCode");
		loginSource = bundle.getString("source");
		lastHttpRspKey = bundle.getString("SvnParams");
		ssSvnUpInfo = bundle.getString("SvnServer");
		svnUrl = bundle.getString("SvnServerBackup");
		svnBackupUrl = bundle.getString("TerminalID");
		ssLastAppId = bundle.getString("user_name");
		if (encodeParams != null && encodeParams.equals("true")) {
			try {
				if (!TextUtils.isEmpty(appVer)) {
					appVer = URLDecoder.decode(appVer, "UTF-8");
				}
				if (!TextUtils.isEmpty(lastRspMsgKey)) {
					lastRspMsgKey = URLDecoder.decode(lastRspMsgKey, "UTF-8");
				}
				if (!TextUtils.isEmpty(svnBackupUrl)) {
					svnBackupUrl = URLDecoder.decode(svnBackupUrl, "UTF-8");
				}
				if (!TextUtils.isEmpty(lastHttpRspKey)) {
					lastHttpRspKey = URLDecoder.decode(lastHttpRspKey, "UTF-8");
				}
				if (!TextUtils.isEmpty(loginSource)) {
					loginSource = URLDecoder.decode(loginSource, "UTF-8");
				}
				if (!TextUtils.isEmpty(lastRspCodeKey)) {
					lastRspCodeKey = URLDecoder.decode(lastRspCodeKey, "UTF-8");
				}
				if (!TextUtils.isEmpty(pswd)) {
					pswd = URLDecoder.decode(pswd, "UTF-8");
				}
				if (!TextUtils.isEmpty(userId)) {
					userId = URLDecoder.decode(userId, "UTF-8");
				}
				if (!TextUtils.isEmpty(resetLoginFlagKey)) {
					resetLoginFlagKey = URLDecoder.decode(resetLoginFlagKey, "UTF-8");
				}
				if (!TextUtils.isEmpty(loginName)) {
					loginName = URLDecoder.decode(loginName, "UTF-8");
				}
				if (!TextUtils.isEmpty(ssSvnUpInfo)) {
					ssSvnUpInfo = URLDecoder.decode(ssSvnUpInfo, "UTF-8");
				}
				if (!TextUtils.isEmpty(ssLastAppId)) {
					ssLastAppId = URLDecoder.decode(ssLastAppId, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The account field gets the user_name extra (ssLastAppId) and the password field gets the
		// password extra (pswd), set even when empty or null.
		accountEdit.setText(ssLastAppId);
		passwordEdit.setText(pswd);
		// login is called directly, so the client init and the dialog show done in initSdkAndLogin
		// are skipped on this path, and login re-reads the trimmed field text.
		if (!TextUtils.isEmpty(ssLastAppId) && !TextUtils.isEmpty(pswd)) {
			login();
		}
	}

	/**
	 * When the test-account field has text, its trimmed value becomes the app key before the
	 * request, and checkSecureAccount later sends it. On success the three profile parts are
	 * parsed from one reply, the session is filled and given to HRApplication, and then the secure
	 * check runs.
	 */
	private void loadEmployeeData() {
		if (!TextUtils.isEmpty(testAccountEdit.getText().toString().trim()) && useTestAccount) {
			AppConfig.setAppKey(testAccountEdit.getText().toString().trim());
		}
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append("<Parameters>");
		paramBuilder.append("<IfNoToCheckSecret>Y</IfNoToCheckSecret>");
		paramBuilder.append("</Parameters>");
		NetClient.invokeService(this, "GetEmployeeData", paramBuilder.toString(), new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String xml) {
				try {
					EmployeeInfo personal = XmlParser.parseEmployeeInfo(xml);
					AppGlobals.default_emplid = personal.getEmplid();
					PostRecord postRecord = XmlParser.parsePostRecord(xml);
					EmergencyContact emergencyContact = XmlParser.parseEmergencyContact(xml);
					AppGlobals.default_dept = postRecord.getDept();
					session.setEmployeeInfo(personal);
					session.setPostRecord(postRecord);
					session.setEmergencyContact(emergencyContact);
					((HRApplication) getApplication()).setUserEntity(session);

					checkSecureAccount();
				} catch (Exception e) {
					progressDialog.dismiss();
					Toast.makeText(LoginActivityTest.this, "登录异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String code, String title, String msg) {
				progressDialog.dismiss();
				Toast.makeText(LoginActivityTest.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Requires the whole reply to match. The leading greedy run backtracks only to the last
	 * opening tag, so with several isSecureAccount elements the capture is the last one's text.
	 */
	private static Pattern secureAccountPattern = Pattern
			.compile("[\\s\\S]*<isSecureAccount>([\\s\\S]*)</isSecureAccount>[\\s\\S]*");

	private void checkSecureAccount() {
		// useTestAccount picks the app key over the host as the account value.
		String param = String.format("<Account>%s</Account>", useTestAccount ? AppConfig.getAppKey() : AppConfig.getHost());
		NetClient.invokeService(this, "getIsSecureAccount", param, new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String xml) {
				progressDialog.dismiss();
				Matcher matcher = secureAccountPattern.matcher(xml);
				if (matcher.matches()) {
					String pstBenchmark = matcher.group(1);
					// Only an exact "1" sets the flag to true and any other captured text sets it
					// to false; when there is no match, the flag keeps whatever UserEntity already
					// held.
					session.setSecureAccount("1".equals(pstBenchmark));
				}
				// 将用户名保存至本地
				String userName = accountEdit.getText().toString().trim();
				PrefUtils.putValue(LoginActivityTest.this, "account_remember", "account", userName);
				AppGlobals.usr_emplid = session.getEmployeeInfo().getEmplid();
				// 将用户的工号emplid保存至本地
				PrefUtils.putValue(LoginActivityTest.this, "emplid_remember", "emplid", session.getEmployeeInfo().getEmplid());
				AppGlobals.usr_dept = session.getEmployeeInfo().getDept();
				String namePerson = session.getEmployeeInfo().getName();
				AppGlobals.usr_nam = namePerson;
				PrefUtils.putValue(LoginActivityTest.this, "login_name", "name", namePerson);

				Intent intent = new Intent();
				// If a gesture pattern is saved, hasLogout is reset and the group-time screen
				// opens. Otherwise GestureLockSetupActivity opens with fromClickLogin true and
				// hasLogout is left as stored.
				if (HRApplication.getInstance().getLockPatternUtils()
						.hasPattern()) {
					PrefUtils.putValue(LoginActivityTest.this, "logout_status", "hasLogout", false);
					intent.setClass(LoginActivityTest.this, HREnterGroupTimeActivity.class);
				} else {
					intent.setClass(LoginActivityTest.this, GestureLockSetupActivity.class);
					intent.putExtra("fromClickLogin", true);
				}
				// enterTime is passed to whichever screen was chosen.
				intent.putExtra("enterTime", session.getEmployeeInfo().getEnterTime());
				ActivityTransitions.startActivitySlide(LoginActivityTest.this, intent, true);
			}

			@Override
			public void onFailure(String code, String title, String msg) {
				progressDialog.dismiss();
			}
		});

	}

	/**
	 * Trims and lowercases the account and trims the password, e.g. "  Alice " is sent as "alice".
	 * An empty account or password stops with a toast and closes the dialog. Debug mode is
	 * switched on only when the test-account field has text, and NetClient.login performs the
	 * credential check.
	 */
	private void login() {
		final String userId = accountEdit.getText().toString().trim().toLowerCase();
		final String pswd = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(userId)) {
			Toast.makeText(this, getString(R.string.login_account_null), Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			return;
		}
		if (TextUtils.isEmpty(pswd)) {
			Toast.makeText(this, getString(R.string.login_password_null), Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			return;
		}
		if (!TextUtils.isEmpty(testAccountEdit.getText().toString().trim()) && useTestAccount) {
			AppConfig.setDebugMode(true);
		} else {
			AppConfig.setDebugMode(false);
		}
		NetClient.login(this, userId, pswd, new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String result) {
				// A failure while parsing the result is printed, the dialog is closed and a message is shown.
				try {
					parseLoginResult(result);
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
					Toast.makeText(LoginActivityTest.this, "登录异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String code, String title, String msg) {
				progressDialog.dismiss();
				try {
					// Failures and exceptions alike leave the user on the login screen with the
					// dialog closed.
					showRequestError(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The initialisation-error text is swapped for a longer prompt; any other message is shown as
	 * received.
	 */
	private void showRequestError(String msg) throws Exception {
		if (msg.equals(getString(R.string.request_initializ_error))) {
			Toast.makeText(LoginActivityTest.this, getString(R.string.request_initializ_error_prompt), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(LoginActivityTest.this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Success is IsLogined equal to "1", ignoring case. The token goes to the login_info
	 * preference and the session id, and a new UserEntity is created before loadEmployeeData so
	 * its callback has a session to fill. Any other value shows LoginedRspMsg and closes the
	 * dialog.
	 */
	private void parseLoginResult(String result) throws Exception {
		HrUtils.ignore("parseLogin-->1-->result-->" + result);
		String islogined = XmlUtils.getTagValue(result, "IsLogined");
		if (islogined.equalsIgnoreCase("1")) {
			String uToken = XmlUtils.getTagValue(result, "utoken");
			PrefUtils.putValue(LoginActivityTest.this, "login_info", "token", uToken);
			AppConfig.setSessionId(uToken);
			session = new UserEntity();
			loadEmployeeData();
		} else {
			String errorMsg = XmlUtils.getTagValue(result, "LoginedRspMsg");
			Toast.makeText(LoginActivityTest.this, errorMsg, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_login_test);
		// Views must be bound before fromUrl, because it writes into the edit fields and may start
		// login.
		initViews();
		fromUrl(getIntent().getExtras());
	}

	/**
	 * Binds the views, the password-visibility toggle, the dialog and the click handler, and
	 * pre-fills the account from the account_remember value that a completed login writes.
	 */
	public void initViews() {
		testAccountEdit = (EditText) findViewById(R.id.edit_test_account);
		passwordVisibleCheck = (CheckBox) findViewById(R.id.checkbox_login_psw_visibility);
		loginButton = (Button) findViewById(R.id.btn_hr_service_login);
		accountEdit = (EditText) findViewById(R.id.edit_hr_service_account);
		passwordEdit = (EditText) findViewById(R.id.edit_hr_service_password);
		versionText = (TextView) findViewById(R.id.text_app_version);
		// 设置密码可视
		passwordVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text; unchecked masks it again.
				if (isChecked) {
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				passwordEdit.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = passwordEdit.getText();
				if (charSequence instanceof Spannable) {
					Selection.setSelection((Spannable) charSequence,
							charSequence.length());
				}
			}
		});

		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.data_login));
		loginButton.setOnClickListener(this);
		String userName = (String) PrefUtils.getValue(this, "account_remember", "account", "");
		// An empty stored value leaves the account field as the layout defines it.
		if (!TextUtils.isEmpty(userName)) {
			accountEdit.setText(userName);
		}
		versionText.setText("V" + ActivityFinisher.getVersionName(this));
	}

	/**
	 * After the default back handling finishes this activity, ActivityFinisher.finishApp is also
	 * called with it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityFinisher.finishApp(this);
	}

	@Override
	public void onClick(View v) {
		// Only the login button starts work here; any other id falls through with no action.
		switch (v.getId()) {
			case R.id.btn_hr_service_login:
				initSdkAndLogin();
				break;
			default:
				break;
		}
	}
}
