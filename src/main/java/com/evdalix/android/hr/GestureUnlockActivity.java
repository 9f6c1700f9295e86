/*
 * Unlocks the app with a gesture pattern, then logs in again with a stored account and token. A
 * drawn pattern goes through patternListener. A match starts a chain: checkServerStatus →
 * loginWithPattern → handleLoginResult → loadUserInfo → checkSecureAccount, which ends by opening
 * HREnterGroupTimeActivity, and each step runs only from the previous step's success callback. The
 * progress dialog is shown once at the start and dismissed by whichever step ends the chain. Wrong
 * patterns of at least four cells count toward a limit of five, after which lockoutRunnable
 * disables the view for a 30-second countdown.
 */
package com.evdalix.android.hr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.gesture.lock.LockPatternView;
import com.evdalix.android.hr.gesture.lock.LockPatternView.DisplayMode;
import com.evdalix.android.hr.gesture.lock.LockPatternView.PatternCell;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.AppConfig;

import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;
import app.hr.salary.PostRecord;
import app.hr.salary.EmergencyContact;

import app.xml.XmlParser;

import session.SessionStore;

import util.ActivityTransitions;
import util.LoginConfig;
import util.PrefUtils;
import util.XmlUtils;

public class GestureUnlockActivity extends Activity implements OnClickListener {

	private LockPatternView lockPatternView;
	private TextView promptText;
	// 错误重试次数
	private int errorCount = 0;
	// 抖动动画
	private Animation shakeAnimation;
	// 30秒倒计时
	private CountDownTimer countDownTimer = null;
	private Handler handler = new Handler();

	private String token, account;
	private TextView titleText, forgetText, otherText;
	private ImageView faceImage,backImage;
	private TextView nameText;
	/** 登录消息Entity */
	private UserEntity userInfo;
	private ProgressDialog progressDialog;

	/**
	 * Posted on the pattern view 2 seconds after a wrong attempt below the limit. onPatternStart
	 * and onPatternCleared remove it, so a new drawing is not wiped while it is being drawn.
	 */
	private Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			lockPatternView.clearPattern();
		}
	};

	public LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {

		@Override
		public void onPatternStart() {
			lockPatternView.removeCallbacks(clearRunnable);
		}

		@Override
		public void onPatternCleared() {
			lockPatternView.removeCallbacks(clearRunnable);
			onReset();
		}

		@Override
		public void onPatternCellAdded(List<PatternCell> pattern) {
		}

		private void onReset(){
		}
		@Override
		public void onPatternDetected(List<PatternCell> pattern) {
			if (pattern == null)
				return;
			if (HRApplication.getInstance().getLockPatternUtils().verifyPattern(pattern)) {
				lockPatternView.setDisplayMode(DisplayMode.Correct);
				checkServerStatus();
			} else {
				lockPatternView.setDisplayMode(DisplayMode.Wrong);
				// Patterns under four cells get the point-count message and do not raise
				// errorCount. Example: the first counted miss gives retry 4, and the fifth gives
				// retry 0, which also shows the toast. A sixth would give −1 and leave the prompt
				// unchanged.
				if (pattern.size() >= 4) {
					errorCount++;
					int retry = 5
							- errorCount;
					if (retry >= 0) {
						if (retry == 0)
							Toast.makeText(
									GestureUnlockActivity.this,
									getString(R.string.gesturelock_input_error_times),
                                    Toast.LENGTH_SHORT).show();
						promptText.setText(getString(R.string.gesturelock_error_input_again) + retry + getString(R.string.gesturelock_once));
						promptText.setTextColor(Color.RED);
						promptText.startAnimation(shakeAnimation);
					}
				} else {
					promptText.setText(getString(R.string.gesturelock_point_error));
					promptText.setTextColor(Color.RED);
					promptText.startAnimation(shakeAnimation);
				}
				// At five misses the lockout replaces the delayed clear and is posted 2 seconds
				// later on the activity handler. Removing any pending lockout first keeps only one
				// scheduled.
				if (errorCount >= 5) {
					handler.removeCallbacks(lockoutRunnable);
					handler.postDelayed(lockoutRunnable,
							2000);
				} else
					lockPatternView.postDelayed(clearRunnable, 2000);
			}
		}
	};

	public Runnable lockoutRunnable = new Runnable() {

		@Override
		public void run() {
			lockPatternView.clearPattern();
			// The view stays disabled until onFinish enables it again and resets errorCount to 0,
			// which gives the user five new tries.
			lockPatternView.setEnabled(false);
			countDownTimer = new CountDownTimer(
					30001L,
					1000L) {

				@Override
				public void onTick(long millisUntilFinished) {
					// The shown count is one less than the whole seconds left, e.g. 30001 ms gives
					// 30 − 1 = 29. Under 2000 ms it reaches 0, and the prompt returns to the draw
					// message in white, undoing the red set by wrong attempts.
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0)
						promptText.setText(secondsRemaining + getString(R.string.gesturelock_second_again));
					else {
						promptText.setText(getString(R.string.please_draw_gesturelock));
						promptText.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					lockPatternView.setEnabled(true);
					errorCount = 0;
				}
			};
			countDownTimer.start();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		initViews();
	}

	/**
	 * Shows the progress dialog that stays up across the whole login chain. A success value of "0"
	 * continues to loginWithPattern, and any other value only dismisses the dialog. On failure,
	 * only the two known messages produce a type 1 dialog, which finishes the activity; other
	 * failures only dismiss.
	 */
	private void checkServerStatus() {
		progressDialog.show();
		NetClient.init(this, new NetClient.ResultCallback() {

			@Override
			public void onSuccess(String isSuccess) {
				if (isSuccess.equals("0")) {
					loginWithPattern();
				} else {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(String errorCode, String description,
					String errorMessage) {
				progressDialog.dismiss();
				if (errorMessage.equals(getString(R.string.request_initializ_error)))
					showNoticeDialog(getString(R.string.request_initializ_error_prompt), 1);
				else if(errorMessage.equals(getString(R.string.common_internet_connect_error)))
					showNoticeDialog(errorMessage, 1);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reads account and token from preferences before any pattern can trigger login, since
	 * loginWithPattern sends both; missing values default to empty strings. Also loads the avatar
	 * for the remembered emplid, with the default image as placeholder, and shows the remembered
	 * name when there is one.
	 */
	private void initViews() {
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.data_loading));

		account = (String) PrefUtils.get(this, "account_remember",
				"account", "");
		token = (String) PrefUtils.get(this,
				"login_info", "token", "");

		forgetText = (TextView) findViewById(R.id.text_gesture_unlock_forget);
		otherText = (TextView) findViewById(R.id.text_gesture_unlock_other);
		faceImage = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
		backImage = (ImageView) findViewById(R.id.image_gesture_unlock_back);
		titleText = (TextView) findViewById(R.id.text_gesture_unlock_title);
		nameText = (TextView)findViewById(R.id.gesturepwd_unlock_name);
		
		lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);
		promptText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		
		forgetText.setOnClickListener(this);
		otherText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		titleText.setText(getString(R.string.gesture_lock_input));
		
		String emplid = (String) PrefUtils.get(
				this, "emplid_remember", "emplid", "");
		Glide.with(this).load(HrUtils
						.getEmployeeImageUrl(emplid)).placeholder(R.drawable.default_user_image).into(faceImage);

		String names = (String) PrefUtils.get(this, "login_name", "name", "");
		if(!TextUtils.isEmpty(names)){
			nameText.setText(names);
		}
	}

	// 显示异常内容
	private void showErrorToast(String error) throws Exception {
		progressDialog.dismiss();
		if (error.equals(getString(R.string.request_initializ_error)))
            Toast.makeText(this, getString(R.string.request_initializ_error_prompt), Toast.LENGTH_LONG)
					.show();
		else
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onClick(View v) {
		// Both the forget link and the other-account link log out with deleteGesturePassword true,
		// so the stored pattern is cleared. Back only closes the screen.
		switch (v.getId()) {
		case R.id.image_gesture_unlock_back:
			finish();
			break;
		case R.id.text_gesture_unlock_forget:
			logout(true);
			break;
		case R.id.text_gesture_unlock_other:
			logout(true);
			break;
		}
	}

	/**
	 * With true the stored pattern is cleared; the login-failure path in showNoticeDialog passes
	 * false and keeps it. The user entity is cleared, the login screen chosen by LoginConfig is
	 * opened, and hasLogout is stored as true in the logout_status preferences.
	 */
	private void logout(boolean deleteGesturePassword) {
		HRApplication app = HRApplication.getInstance();
		if (deleteGesturePassword) {
			app.getLockPatternUtils().clearPattern();
		}
		app.setUserEntity(null);
		
		Intent loginIntent = new Intent(this, LoginConfig.isSelfLoginUsed(this)
				? LoginActivityTest.class
				: LoginActivity.class);
		ActivityTransitions.startActivitySlide(this, loginIntent, true);
		PrefUtils.put(this, "logout_status",
				"hasLogout", true);
	}

	/**
	 * Relies on userInfo having just been created by handleLoginResult. Fills it with employee,
	 * post and emergency-contact data parsed from one response, publishes it to HRApplication, and
	 * copies userId and the organ node id into AppConfig before continuing to checkSecureAccount.
	 * Any parse exception ends the chain with a toast.
	 */
	private void loadUserInfo() {
		SessionStore.setAccount(account);
		NetClient.invokeService(this, "GetEmployeeDataL",
				"<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>",
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String response) {
						try {
							EmployeeInfo employeeInfo = XmlParser
									.parseEmployeeInfo(response);
							AppConfig.userId = employeeInfo.getUserId();
							PostRecord postRecord = XmlParser
									.parsePostRecord(response);
							EmergencyContact emergencyContact = XmlParser
									.parseEmergencyContact(response);
							
							AppConfig.description = postRecord.getOrganNodeId();
							userInfo
									.setEmployeeInfo(employeeInfo);
							userInfo.setPostRecord(postRecord);
							userInfo.setEmergencyContact(emergencyContact);

							((HRApplication) getApplication())
									.setUserEntity(userInfo);

							checkSecureAccount();
						} catch (Exception e) {
                            Toast.makeText(GestureUnlockActivity.this, "登录异常", Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFailure(String arg0, String arg1,
							String message) {
                        Toast.makeText(GestureUnlockActivity.this, message, Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					}
				});
	}


	private void checkSecureAccount() {
		// The Account element is filled from SessionStore.getHost().
		NetClient.invokeService(this, "getIsSecureAccount",
				String.format("<Account>%s</Account>", SessionStore
						.getHost()),
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String response) {
						progressDialog.dismiss();
						// [\s\S] also matches newlines. Only an exact "1" sets secureAccount; no match
						// leaves the flag as it was.
						Pattern p = Pattern
								.compile("[\\s\\S]*<isSecureAccount>([\\s\\S]*)</isSecureAccount>[\\s\\S]*");
						Matcher m = p.matcher(response);
						if (m.matches())
							userInfo
									.setSecureAccount("1".equals(m.group(1)));

						// Copies the logged-in employee's ids and codes into AppConfig, starts the
						// session with the employee code, and moves on with the enter time passed
						// as the enterTime extra.
						AppConfig.selectedUserId = userInfo.getEmployeeInfo()
								.getUserId();
						AppConfig.employeeCode = userInfo.getEmployeeInfo()
								.getEmployeeCode();
						AppConfig.companyCode = userInfo.getEmployeeInfo()
								.getCompanyCode();
						HrUtils.startSession(GestureUnlockActivity.this, AppConfig.employeeCode);
						Intent timeIntent = new Intent(GestureUnlockActivity.this,HREnterGroupTimeActivity.class);
						timeIntent.putExtra("enterTime", userInfo.getEmployeeInfo()
								.getEnterTime());
						ActivityTransitions.startActivitySlide(GestureUnlockActivity.this, timeIntent, true);
					}

					@Override
					public void onFailure(String arg0, String arg1, String arg2) {
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * Sends the account and the stored token as the login password. A failure goes to
	 * showErrorToast, which dismisses the dialog.
	 */
	private void loginWithPattern() {
		String params = "<Parameters><UserName>" + account
				+ "</UserName><Password>" + token + "</Password></Parameters>";
		// the password token is masked before logging
		HrUtils.ignore("parameter-->" + params.replace("<Password>" + token + "</Password>",
				"<Password>***</Password>"));
		NetClient.invokeService(this, "PatternLogin", params,
				new NetClient.ResultCallback() {
					@Override
					public void onSuccess(String response) {
						try {
							handleLoginResult(response);
						} catch (Exception e) {
							e.printStackTrace();
							progressDialog.dismiss();
							Toast.makeText(GestureUnlockActivity.this, "登录异常", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(String errorCode, String description,
							String errorMessage) {
						try {
							showErrorToast(errorMessage);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 处理服务器返回的解果码
	private void handleLoginResult(String response) throws Exception {
		// Login succeeded only when IsLogined equals "1", ignoring case. The returned utoken then
		// replaces the stored token in preferences and SessionStore, so the next unlock sends the
		// new value, and a fresh UserEntity is created for loadUserInfo to fill. Otherwise
		// LoginedRspMsg is shown in a type 2 dialog.
		String isLogked = XmlUtils.getNodeValue(response,
				"IsLogined");
		if (isLogked.equalsIgnoreCase("1")) {
			token = XmlUtils.getNodeValue(response,
					"utoken");
			PrefUtils.put(this, "login_info", "token", token);
			SessionStore.setSessionId(token);
			userInfo = new UserEntity();
			loadUserInfo();
		} else {
			String message = XmlUtils.getNodeValue(response,
					"LoginedRspMsg");
			progressDialog.dismiss();
			showNoticeDialog(message, 2);
		}
	}

	/**
	 * @param type
	 *            1：初始化失败-后退 ； 2：登录失败-跳至登录界面
	 */
	private void showNoticeDialog(String tip, final int type) {
		new NoticeAlertDialog(this).build().setTitle(getString(R.string.common_prompt)).setMessage(tip)
				.setNegativeButton(getString(R.string.common_sure), new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type 1 closes this screen. Any other type logs out without deleting the
						// gesture pattern.
						if (type == 1)
							finish();
						else
							logout(false);
					}
				}).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a pending lockout and a running countdown, so neither touches the views after the
		// activity is destroyed.
		handler.removeCallbacks(lockoutRunnable);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
}
