/*
 * Hosts a login fragment supplied by an external SDK and, once it reports success, runs a chain of
 * asynchronous server steps: network client init, an SSO login with the returned ticket, an
 * employee-data fetch, and a secure-account check. Each step is started only from the previous
 * step's success callback, so they run in that order and share the session and userName fields.
 * The fragment's progress dialog opens just before the SSO call, and each branch after that closes
 * it. Only the last callback writes the profile into preferences and globals and opens
 * HREnterGroupTimeActivity.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.phone.framework.net.NetClient;
import com.drabera.sdk.biz.bean.LoginResultBean;
import com.drabera.sdk.biz.common.CommonApi;
import com.drabera.sdk.biz.fragment.LoginFragment;
import com.drabera.sdk.biz.listener.LoginResultListener;
import com.drabera.sdk.core.error.SdkError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import account.AppConfig;
import common.AppGlobals;
import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;
import app.hr.salary.PostRecord;
import app.hr.salary.EmergencyContact;
import app.xml.XmlParser;
import util.ActivityTransitions;
import util.PrefUtils;
import util.XmlUtils;

public class LoginActivity extends AppCompatActivity implements LoginResultListener {

    /**
     * Profile built for the current login: null until an SSO reply with Result "0" arrives, then
     * filled by the employee-data step and published to HRApplication before the secure-account
     * step reads it.
     */
    private UserEntity session;
    /**
     * Account name taken from the SSO reply's UserName tag; starts empty and is saved under
     * account_remember in the final step.
     */
    private String userName = "";

    private LoginFragment loginFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonApi.getInstance().setSDKActivityTheme(this);
        setContentView(R.layout.ui_login);
        initLoginFragment();
    }

    /**
     * The fragment must already sit in the layout under fl_content; if findFragmentById returns
     * null, the next line throws a NullPointerException.
     */
    private void initLoginFragment() {
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        loginFragment.setLoginResultListener(this);
    }

    /**
     * Only the ticket is taken from the SDK result; it is carried through the client init into
     * ssoLogin.
     */
    @Override
    public void onLoginSuccess(LoginResultBean resultBean) {
        performTicketLogin(resultBean.getTicket());
    }

    @Override
    public void onLoginFail(SdkError error) {
        Toast.makeText(this, error.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * On return code "0" the dialog opens and SSO starts; any other code does nothing, and a
     * failure shows a prompt only when its message equals the initialisation-error string.
     */
    private void performTicketLogin(final String ticket) {
        NetClient.init(this, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String returnCode) {
                if (returnCode.equals("0")) {
                    loginFragment.showDialog();
                    ssoLogin(ticket);
                }
            }

            @Override
            public void onFailure(String code, String title, String msg) {
                if (msg.equals(getString(R.string.request_initializ_error))) {
                    Toast.makeText(LoginActivity.this, getString(R.string.request_initializ_error_prompt), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void ssoLogin(String ticket){
        // The ticket is inserted as received, e.g. ticket abc gives
        // <Parameters><ticket>abc</ticket></Parameters>.
        StringBuilder tokenPram = new StringBuilder();
        tokenPram.append("<Parameters>");
        tokenPram.append("<ticket>").append(ticket).append("</ticket>");
        tokenPram.append("</Parameters>");
        HrUtils.ignore("parameter-->" + tokenPram.toString());
        NetClient.invokeService(this, "SSOLogin", tokenPram.toString(), new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Exceptions from handleLoginResult, including those raised while
                    // loadEmployeeData sets up its request, are caught here and close the dialog.
                    handleLoginResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    loginFragment.dismissDialog();
                    Toast.makeText(LoginActivity.this, "登录异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String code, String title, String msg) {
                loginFragment.dismissDialog();
                try {
                    showRequestError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The initialisation-error text is swapped for a longer prompt shown for LENGTH_LONG; any
     * other message is shown as received.
     */
    private void showRequestError(String msg) throws Exception {
        if (msg.equals(getString(R.string.request_initializ_error))) {
            Toast.makeText(this, getString(R.string.request_initializ_error_prompt), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Success is a Result tag equal to "0", ignoring case. The token is stored both in the
     * login_info preference and as the session id, and the user name becomes the host, before a
     * new UserEntity is made for the employee-data callback to fill.
     */
    private void handleLoginResult(String result) throws Exception {
        HrUtils.ignore("result-->" + result);
        String isLoginedValue = XmlUtils.getTagValue(result, "Result");
        if (isLoginedValue.equalsIgnoreCase("0")) {
            String token = XmlUtils.getTagValue(result, "utoken");
            userName = XmlUtils.getTagValue(result, "UserName");
            // checkSecureAccountAndEnter reads getHost() back as its Account value, so this must
            // be set before that step runs.
            AppConfig.setHost(userName);
            PrefUtils.putValue(LoginActivity.this, "login_info", "token", token);
            AppConfig.setSessionId(token);
            // Each successful login starts a fresh UserEntity. The next two callbacks fill it in.
            session = new UserEntity();
            loadEmployeeData();
        } else {
            // Any other Result value closes the dialog and shows the server's LoginedRspMsg text.
            loginFragment.dismissDialog();
            String errMsgValue = XmlUtils.getTagValue(result, "LoginedRspMsg");
            Toast.makeText(this, errMsgValue, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All three profile parts are parsed from the same success reply. The default emplid and dept
     * globals are set, then the session is filled and handed to HRApplication before the final
     * step starts.
     */
    private void loadEmployeeData() throws Exception {
        StringBuilder xmlparam = new StringBuilder();
        xmlparam.append("<Parameters>");
        xmlparam.append("<IfNoToCheckSecret>Y</IfNoToCheckSecret>");
        xmlparam.append("</Parameters>");
        NetClient.invokeService(this, "GetEmployeeDataL", xmlparam.toString(), new NetClient.ResultCallback() {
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

                    // Called only after setUserEntity, so the application already holds the
                    // session when the last step runs.
                    checkSecureAccountAndEnter();
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "登录异常", Toast.LENGTH_SHORT).show();
                    loginFragment.dismissDialog();
                }
            }

            @Override
            public void onFailure(String code, String title, String msg) {
                loginFragment.dismissDialog();
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requires the whole reply to match. Because the leading greedy run backtracks only as far as
     * the last opening tag, the capture holds the text of the last isSecureAccount element when
     * there are several, e.g.
     * <isSecureAccount>0</isSecureAccount><isSecureAccount>1</isSecureAccount> captures "1".
     */
    private static Pattern secureAccountPattern = Pattern
            .compile("[\\s\\S]*<isSecureAccount>([\\s\\S]*)</isSecureAccount>[\\s\\S]*");

    /**
     * Sends the host set in handleLoginResult as the account. The dialog closes on either outcome;
     * on failure nothing else happens and the login screen stays open.
     */
    private void checkSecureAccountAndEnter() {
        String param = String.format("<Account>%s</Account>", AppConfig.getHost());
        NetClient.invokeService(this, "getIsSecureAccount", param, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String xml) {
                loginFragment.dismissDialog();
                Matcher matcher = secureAccountPattern.matcher(xml);
                // Only an exact "1" marks the account as secure. A missing tag leaves the flag as
                // UserEntity already had it.
                if (matcher.matches()) {
                    String pstBenchmark = matcher.group(1);
                    session.setSecureAccount("1".equals(pstBenchmark));
                }
                // 将用户名保存至本地
                PrefUtils.putValue(LoginActivity.this, "account_remember", "account", userName);
                // getEmployeeInfo() was set in loadEmployeeData, which is the only caller of this
                // step.
                AppGlobals.usr_emplid = session.getEmployeeInfo().getEmplid();
                // 将用户的工号emplid保存至本地
                PrefUtils.putValue(LoginActivity.this, "emplid_remember", "emplid", session.getEmployeeInfo().getEmplid());
                AppGlobals.usr_dept = session.getEmployeeInfo().getDept();
                String namePerson = session.getEmployeeInfo().getName();
                AppGlobals.usr_nam = namePerson;
                PrefUtils.putValue(LoginActivity.this, "login_name", "name", namePerson);

                Intent intent = new Intent();
                // hasLogout is reset to false on every completed login, before the next screen
                // opens.
                PrefUtils.putValue(LoginActivity.this, "logout_status", "hasLogout", false);
                intent.setClass(LoginActivity.this, HREnterGroupTimeActivity.class);
                // enterTime from the employee info is passed to the next screen as an extra.
                intent.putExtra("enterTime", session.getEmployeeInfo().getEnterTime());
                ActivityTransitions.startActivitySlide(LoginActivity.this, intent, true);
            }

            @Override
            public void onFailure(String code, String title, String msg) {
                loginFragment.dismissDialog();
            }
        });

    }

}
