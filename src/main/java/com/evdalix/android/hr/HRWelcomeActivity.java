/*
 * Decides where the app goes at launch and, for a returning user, rebuilds the login session from
 * cached credentials before entering the main flow. onCreate reads the logout flag and asks for
 * the phone-state permission (skipped on Android 10+). Then navigateNext either routes to login or
 * runs a chain of server calls: server check, cached PatternLogin, employee data load,
 * secure-account check, optional fingerprint, and finally the group-time screen. Each step's
 * callback starts the next through the static forwarders, and every step shares the session field.
 * Any failure along the chain goes through performLogout, which clears local state and opens the
 * login screen.
 */
package com.evdalix.android.hr;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.fingerprint.FingerPrintDialogFragment;
import com.evdalix.android.hr.fingerprint.FingerPrintManager;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.phone.framework.net.NetClient;
import com.drabera.mobile.android.frameworks.service.ServiceHelper;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;
import app.hr.salary.PostRecord;
import app.hr.salary.EmergencyContact;

import app.config.AppConfig;
import app.config.LanguageNames;
import app.xml.XmlParser;

import session.SessionData;
import user.AccountInfo;

import permission.PermissionAction;
import permission.PermissionRationaleListener;
import permission.PermissionRequest;
import permission.PermissionSetting;
import permission.PermissionUtils;

import util.ActivityFinisher;
import util.ActivityTransitions;
import util.AppCleaner;
import util.LoginConfig;
import util.PrefUtils;
import util.XmlUtils;

public class HRWelcomeActivity extends AppCompatActivity {
    /**
     * loggedOut mirrors the persisted hasLogout preference. firstRun selects the guide screen in
     * navigateNext, but onCreate sets it to false.
     */
    private boolean loggedOut, firstRun;
    /**
     * Message codes for handler. Each one picks the activity handleMessage starts.
     */
    private static final int loginMessage = 1000;
    private static final int guideMessage = 1001;
    private static final int gestureMessage = 1002;

    private ProgressDialog loadingDialog;
    private String account;
    private String token;
    private SharedPreferences prefs;
    /**
     * Created fresh on each successful PatternLogin and filled by loadEmployeeData. Read through
     * getSession by later steps and by openEnterGroupTime.
     */
    private UserEntity session;

    // Intentionally empty: no progress is shown while starting up.
    private void showProgress() {
    }

    /**
     * Also a no-op, so its calls in performLogout and showFingerPrint have no visible effect.
     */
    private void dismissProgress() {
    }

    /**
     * Network and language setup, which must run before navigateNext makes any NetClient call. It
     * points AppConfig at endpoint index 0 with fallback on and the control URL from resources.
     */
    private void initServices(Context context) {
        AppConfig.setUsingFallback(true);
        AppConfig.setEndpointIndex(0);
        AppConfig.setPrimaryBaseUrl(context.getString(R.string.url_control));
        ServiceHelper.init(this);
        ServiceHelper.setLanguage(LanguageNames.languageChinese);
    }

    private void checkSecureAccount() {
        // The positional format repeats the tag name, so an account "abc" yields
        // "<Account>abc</Account>".
        String param = String.format("<%1$s>%2$s</%1$s>", "Account", AccountInfo.getAccount());
        NetClient.invokeService(this, "getIsSecureAccount", param, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // [\s\S] also matches newlines, so the tag can appear anywhere in a multi-line
                // reply. With "<r><isSecureAccount>1</isSecureAccount></r>", group 1 is "1" and
                // secureAccount becomes true. If the tag is absent, secureAccount is left unchanged.
                Pattern pattern = Pattern.compile("[\\s\\S]*<isSecureAccount>([\\s\\S]*)</isSecureAccount>[\\s\\S]*");
                Matcher matcher = pattern.matcher(response);
                if (matcher.matches()) {
                    getSession(HRWelcomeActivity.this).setSecureAccount("1".equals(matcher.group(1)));
                }
                // Relies on loadEmployeeData having already stored EmployeeInfo in the session.
                // These static fields are filled before HrUtils.startSession and the next step.
                SessionData.currentEmployeeNo = getSession(HRWelcomeActivity.this).getEmployeeInfo().getEmployeeNo();
                SessionData.orgCode = getSession(HRWelcomeActivity.this).getEmployeeInfo().getOrgCode();
                SessionData.orgName = getSession(HRWelcomeActivity.this).getEmployeeInfo().getOrgName();
                HrUtils.startSession(HRWelcomeActivity.this, SessionData.orgCode);
                onSecureAccountChecked(HRWelcomeActivity.this);
            }

            @Override
            public void onFailure(String title, String orginXml, String error) {
                // A failed secure-account query aborts startup and sends the user to login with
                // the server's error text.
                logoutWithMessage(HRWelcomeActivity.this, error);
            }
        });
    }

    /**
     * Reached after the secure-account check when fingerprint is off or unsupported, or after a
     * fingerprint is accepted.
     */
    private void enterApp() {
        openEnterGroupTime();
    }

    /**
     * Of the three outcomes, only acceptance continues. Fallback and decline both log out with an
     * empty message, so no toast is shown.
     */
    private FingerPrintDialogFragment.ResultListener fingerPrintResultListener = new FingerPrintDialogFragment.ResultListener() {
        @Override
        public void onFallback() {
            logoutWithMessage(HRWelcomeActivity.this, "");
        }

        @Override
        public void onDeclined(boolean max) {
            logoutWithMessage(HRWelcomeActivity.this, "");
        }

        @Override
        public void onAccepted() {
            enterAppFromFingerPrint(HRWelcomeActivity.this);
        }
    };

    /**
     * Uses the thread the activity is built on, so the delayed messages from navigateNext run on
     * the UI thread. Each message starts exactly one target screen with a slide transition.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case loginMessage:
                    intent.setClass(HRWelcomeActivity.this, LoginConfig.isSelfLoginUsed(HRWelcomeActivity.this) ? LoginActivityTest.class : LoginActivity.class);
                    break;
                case guideMessage:
                    intent.setClass(HRWelcomeActivity.this, HRGuideActivity.class);
                    break;
                case gestureMessage:
                    // With a saved lock pattern the user must unlock; without one they are sent to
                    // set a pattern up.
                    if (HRApplication.getInstance().getLockPatternUtils().hasPattern()) {//是否开启手势密码
                        intent.setClass(HRWelcomeActivity.this, GestureUnlockActivity.class);
                    } else {
                        intent.setClass(HRWelcomeActivity.this, GestureLockSetupActivity.class);
                    }
                    break;
            }

            ActivityTransitions.startActivitySlide(HRWelcomeActivity.this, intent, true);
        }
    };

    /**
     * First server step of the returning-user path. NetClient.init must succeed before the cached
     * login runs.
     */
    private void checkServerStatus() {
        showProgress();
        NetClient.init(this, new NetClient.ResultCallback() {

            @Override
            public void onSuccess(String response) {
                // Only the exact reply "0" continues to the cached login; any other reply logs the
                // user out.
                if (response.equals("0"))
                    loginWithCache(HRWelcomeActivity.this);
                else
                    logoutWithMessage(HRWelcomeActivity.this, "服务异常,请重新登录");
            }

            @Override
            public void onFailure(String title, String orginXml, String error) {
                // Only these two error strings lead to logout. Any other failure leaves the user
                // on the welcome screen with nothing further scheduled.
                if (error.equals(getString(R.string.request_initializ_error))) {
                    logoutWithMessage(HRWelcomeActivity.this, getString(R.string.request_initializ_error_prompt));
                } else if (error.equals(getString(R.string.common_internet_connect_error))) {
                    logoutWithMessage(HRWelcomeActivity.this, "网络异常,请重新登录");
                }

            }
        });
    }

    /**
     * Stores the cached account in AccountInfo, which checkSecureAccount later reads to build its
     * request.
     */
    private void loadEmployeeData() {
        AccountInfo.setAccount(account);
        String param = "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>";
        NetClient.invokeService(this, "GetEmployeeDataL", param, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The same response is parsed three times, once per record type. A parse
                    // exception at any point only shows a toast and stops the chain without
                    // navigating.
                    EmployeeInfo priceInfo = XmlParser.parseEmployeeInfo(response);
                    SessionData.employeeNo = priceInfo.getEmployeeNo();
                    PostRecord postRecord = XmlParser.parsePostRecord(response);
                    EmergencyContact emergencyContact = XmlParser.parseEmergencyContact(response);
                    SessionData.postCode = postRecord.getPostCode();
                    getSession(HRWelcomeActivity.this).setEmployeeInfo(priceInfo);
                    getSession(HRWelcomeActivity.this).setPostRecord(postRecord);
                    getSession(HRWelcomeActivity.this).setEmergencyContact(emergencyContact);
                    ((HRApplication) getApplication()).setUserEntity(getSession(HRWelcomeActivity.this));
                    onSessionLoaded(HRWelcomeActivity.this);
                } catch (Exception e1) {
                    Toast.makeText(HRWelcomeActivity.this, "登录异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String title, String orginXml, String error) {
                logoutWithMessage(HRWelcomeActivity.this, error);
            }
        });
    }

    /**
     * Final step of a successful startup. It clears the logout flag in memory and in preferences,
     * so the next launch tries the cached login again.
     */
    private void openEnterGroupTime() {
        loggedOut = false;
        PrefUtils.put(this, "logout_status", "hasLogout", false);

        Intent intent = new Intent(this, HREnterGroupTimeActivity.class);
        intent.putExtra("enterTime", session.getEmployeeInfo().getEnterTime());
        ActivityTransitions.startActivitySlide(this, intent, true);
    }

    /**
     * Chooses between three routes. First run shows the guide after 1 s and persists FIRST=false;
     * a logged-out user sees login after 1 s; otherwise the server check starts the cached-login
     * chain.
     */
    private void navigateNext() {
        if (firstRun) {
            handler.sendEmptyMessageDelayed(guideMessage, 1000);
            // commit writes synchronously, so the flag is stored before the delayed guide message
            // fires.
            prefs.edit().putBoolean("FIRST", false).commit();
            // On first run a user who is not marked as logged out is marked so, which sends them
            // to login on the next launch.
            if (!loggedOut)
                PrefUtils.put(this, "logout_status", "hasLogout", true);
        } else if (loggedOut) {
            handler.sendEmptyMessageDelayed(loginMessage, 1000);
        } else {
            checkServerStatus();
        }
    }

    /**
     * Set when the chain reaches startFingerPrintOrEnter. retryStartup reads it to decide whether
     * to restart from the cached login.
     */
    private boolean fingerPrintStarted = false;

    public void requestPermissions() {
        // From Android 10 the READ_PHONE_STATE request is skipped, and startup proceeds as if it
        // were granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            initServices(HRWelcomeActivity.this);
            navigateNext();
        } else {
            // Granted runs the same two steps as the Android 10+ branch. Denial shows the settings
            // dialog, and a rationale request shows the reopen dialog.
            AndPermission.with(HRWelcomeActivity.this)
                    .runtime().permission("android.permission.READ_PHONE_STATE")
                    .rationale(rationaleListener)
                    .onGranted(new PermissionAction() {
                        @Override
                        public void onAction(List<String> permissions) {
                            onInitPermissionGranted(HRWelcomeActivity.this, HRWelcomeActivity.this);
                            onStartupReady(HRWelcomeActivity.this);
                        }
                    })
                    .onDenied(new PermissionAction() {
                        @Override
                        public void onAction(List<String> permissions) {
                            PermissionSetting setting = new PermissionSetting(HRWelcomeActivity.this);
                            if (AndPermission.hasAlwaysDeniedPermission(HRWelcomeActivity.this, permissions)) {
                                forwardPermissionSettingDialog(HRWelcomeActivity.this, setting, permissions);
                            } else {
                                forwardPermissionSettingDialog(HRWelcomeActivity.this, setting, permissions);
                            }
                        }
                    })
                    .start();
        }
    }

    private PermissionRationaleListener rationaleListener = new PermissionRationaleListener() {
        @Override
        public void showRationale(Context context, List<String> permissions, PermissionRequest request) {
            forwardPermissionReopenDialog(HRWelcomeActivity.this, request, permissions);
        }
    };

    /**
     * Static forwarders like this one let anonymous callbacks reach the private instance methods
     * through an explicit activity argument.
     */
    public static void forwardPermissionReopenDialog(HRWelcomeActivity activity, PermissionRequest req, List<String> permissions) {
        activity.showPermissionReopenDialog(req, permissions);
    }

    /**
     * Shown when the permission library asks for a rationale. Confirming re-runs the request,
     * while cancelling aborts it and exits the app.
     */
    private void showPermissionReopenDialog(final PermissionRequest req, List<String> permissions) {
        List<String> missPermissions = PermissionUtils.getPermissionNames(this, permissions);
        String missTip;
        // Localized permission names are joined with "、", so two names A and B read "A、B". With
        // one name it is used as is; at least one name is expected.
        if (missPermissions.size() > 1) {
            missTip = TextUtils.join("、", missPermissions);
        } else {
            missTip = missPermissions.get(0);
        }
        String appName = getString(R.string.app_name);

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.permission_reopen_title))
                .setMessage(getString(R.string.permission_reopen_content, missTip, appName))
                .setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        req.execute();
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        req.cancel();
                        AppCleaner.getInstance().exitApp();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * Forwards a denied permission to the settings dialog.
     */
    public static void forwardPermissionSettingDialog(HRWelcomeActivity activity, PermissionSetting setting, List<String> permissions) {
        activity.showPermissionSettingDialog(setting, permissions);
    }

    /**
     * Both buttons end by exiting the app, so after opening system settings the user must relaunch
     * for the new grant to take effect.
     */
    private void showPermissionSettingDialog(final PermissionSetting setting, List<String> permissions) {
        List<String> missPermissions = PermissionUtils.getPermissionNames(this, permissions);
        String missTip;
        if (missPermissions.size() > 1) {
            missTip = TextUtils.join("、", missPermissions);
        } else {
            missTip = missPermissions.get(0);
        }
        String appName = getString(R.string.app_name);

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.permission_setting_title))
                .setMessage(getString(R.string.permission_need_content, appName, missTip, appName))
                .setPositiveButton(getString(R.string.permission_need_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setting.execute();
                        AppCleaner.getInstance().exitApp();
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setting.cancel();
                        AppCleaner.getInstance().exitApp();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * initServices must run before onStartupReady, because navigateNext may immediately use
     * NetClient.
     */
    public static void onInitPermissionGranted(HRWelcomeActivity activity, Context context) {
        activity.initServices(context);
    }

    public static void onStartupReady(HRWelcomeActivity activity) {
        activity.navigateNext();
    }

    /**
     * Fingerprint is offered only when the device supports it and it is enabled for the app. The
     * 50 ms post defers showing the dialog to a later turn of the UI loop.
     */
    private void startFingerPrintOrEnter() {
        fingerPrintStarted = true;
        if (new FingerPrintManager(this).isDeviceSupported()
                && FingerPrintManager.isFingerprintEnabled(this)) {
            handler.postDelayed(() -> showFingerPrint(), 50L);
        } else {
            enterApp();
        }
    }

    /**
     * If fingerprint was already reached, startup is redone from the cached login; otherwise only
     * the fingerprint-or-enter step is repeated.
     */
    private void retryStartup() {
        if (fingerPrintStarted) {
            loginWithCache(this);
        } else {
            startFingerPrintOrEnter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.ui_hr_welcome);

        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getSharedPreferences(ActivityFinisher.getPrefsName(this), 0);
        // Defaults to false, so with no stored flag the user is treated as still logged in and the
        // cached-login path is tried.
        loggedOut = (boolean) PrefUtils.get(this, "logout_status", "hasLogout", false);
        firstRun = false;

        loadingDialog = new ProgressDialog(this, 3);
        loadingDialog.setMessage(getString(R.string.data_loading));
        requestPermissions();
    }

    /**
     * The cached account and token stand in for a password login. If either is missing or empty,
     * the user is logged out before any network call.
     */
    private void loginWithCache() {
        account = (String) PrefUtils.get(this, "account_remember", "account", "");
        token = (String) PrefUtils.get(this, "login_info", "token", "");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            performLogout("缓存数据异常,请重新登录");
            return;
        }

        String parameter = "<Parameters><UserName>" + account + "</UserName><Password>" + token
                + "</Password></Parameters>";
        // Every occurrence of the token in the logged text is masked. A token "t1" turns
        // "<Password>t1</Password>" into "<Password>******</Password>".
        HrUtils.ignore("parameter-->" + parameter.replace(token, "******"));
        NetClient.invokeService(this, "PatternLogin", parameter, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Any exception from response handling, including in loadEmployeeData's setup,
                    // is caught here and ends in logout with a generic message.
                    onLoginSuccess(HRWelcomeActivity.this, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    logoutWithMessage(HRWelcomeActivity.this, "登录异常");
                }
            }

            @Override
            public void onFailure(String title, String orginXml, String error) {
                try {
                    onLoginFailure(HRWelcomeActivity.this, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Common exit for every failure. It clears the lock pattern and the application's user entity,
     * opens the configured login activity, and persists hasLogout=true so the next launch goes
     * straight to login.
     */
    private void performLogout(String message) {
        dismissProgress();
        // An empty message suppresses the toast, which is how the fingerprint decline and fallback
        // log out silently.
        if (!TextUtils.isEmpty(message))
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

        HRApplication app = HRApplication.getInstance();
        app.getLockPatternUtils().clearPattern();
        app.setUserEntity(null);

        ActivityTransitions.startActivitySlide(HRWelcomeActivity.this, new Intent(HRWelcomeActivity.this, LoginConfig.isSelfLoginUsed(HRWelcomeActivity.this) ? LoginActivityTest.class : LoginActivity.class), true);
        PrefUtils.put(this, "logout_status", "hasLogout", true);
    }

    private void handleLoginResponse(String response) throws Exception {
        String status = XmlUtils.getTagValue(response, "IsLogined");
        // IsLogined "1", in any case, means success. Any other value logs out with the server's
        // LoginedRspMsg text.
        if (status.equalsIgnoreCase("1")) {
            // This local shadows the token field. The fresh server token replaces the cached one,
            // so the next cached login sends it.
            String token = XmlUtils.getTagValue(response, "utoken");
            PrefUtils.put(this, "login_info", "token", token);
            AccountInfo.setSessionId(token);
            // A new session is created for each login, so data from a previous run is not carried
            // over into loadEmployeeData.
            session = new UserEntity();
            loadEmployeeData();
        } else {
            performLogout(XmlUtils.getTagValue(response, "LoginedRspMsg"));
        }
    }

    private void handleLoginError(String error) throws Exception {
        // The initialization error is replaced by its user-facing prompt; any other error text is
        // shown unchanged.
        if (error.equals(getString(R.string.request_initializ_error))) {
            performLogout(getString(R.string.request_initializ_error_prompt));
        } else {
            performLogout(error);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the fingerprint dialog once after a failed show. The flag is cleared first so a
        // second failure waits for the next resume.
        if (fingerPrintFailed) {
            fingerPrintFailed = false;
            showFingerPrint();
        }
    }

    private boolean fingerPrintFailed = false;

    private void showFingerPrint() {
        try {
            FingerPrintDialogFragment fragment = FingerPrintDialogFragment.newInstance();
            fragment.setResultListener(fingerPrintResultListener);
            dismissProgress();
            // isDestroyed exists only from API 17. On those versions the dialog is skipped for a
            // finishing or destroyed activity.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isFinishing() && !isDestroyed())
                    fragment.show(getSupportFragmentManager(), "FingerPrint");
            } else {
                fragment.show(getSupportFragmentManager(), "FingerPrint");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Marks the failure so onResume shows the dialog again.
            fingerPrintFailed = true;
        }
    }

    public static void loginWithCache(HRWelcomeActivity activity) {
        activity.loginWithCache();
    }

    public static void logoutWithMessage(HRWelcomeActivity activity, String message) {
        activity.performLogout(message);
    }

    public static void onLoginSuccess(HRWelcomeActivity activity, String response) throws Exception {
        activity.handleLoginResponse(response);
    }

    public static void onLoginFailure(HRWelcomeActivity activity, String error) throws Exception {
        activity.handleLoginError(error);
    }

    /**
     * Forwarders like these form the startup chain: employee data loaded leads to the
     * secure-account check, which leads to fingerprint or entry.
     */
    public static void onSessionLoaded(HRWelcomeActivity activity) {
        activity.checkSecureAccount();
    }

    public static void onSecureAccountChecked(HRWelcomeActivity activity) {
        activity.startFingerPrintOrEnter();
    }

    /**
     * Gives callbacks the current session. It is null until a successful PatternLogin response
     * creates it.
     */
    public static UserEntity getSession(HRWelcomeActivity activity) {
        return activity.session;
    }

    public static void enterAppFromFingerPrint(HRWelcomeActivity activity) {
        activity.enterApp();
    }
}
