/*
 * Exercises the SDK login fragment hosted by LoginActivity, against the stub server and its store.
 * Three paths are covered: password with captcha, a ticket handed back by the authenticator app
 * through a broadcast, and an SMS second factor through VerifyActivity. Every successful path ends
 * in assertEntered, which checks the next screen and what the login left in preferences and in the
 * application. Refusals are shown by a toast, by no started activity and by unchanged row counts
 * in the store. The server.signinAccount property that the SMS test sets is cleared after every
 * test.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabera.sdk.biz.common.CommonApi;
import com.drabera.sdk.biz.fragment.LoginFragment;
import com.drabera.sdk.biz.util.Code;
import com.drabera.sdk.biz.util.PreferencesCache;
import com.drabera.sdk.core.dialog.circledialog.CircleDialog;
import com.drabera.sdk.sso.SsoActivity;
import com.drabera.sdk.verify.activity.VerifyActivity;
import com.evdalix.android.hr.application.HRApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;
import testsupport.Session;
import util.PrefUtils;

/** The SDK login of LoginActivity (password and captcha, the authenticator app, SMS second factor). */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * The package the shadow package manager is given to make the authenticator look installed;
     * its versionCode decides whether the SSO icon proceeds (409 does, 408 does not, in these
     * tests).
     */
    private static final String AUTHENTICATOR = "com.jingantech.iam.mfa.android.app";

    @BeforeClass
    public static void startServer() {
        Session.server();
    }

    @After
    public void signInAccountOfTheSetting() {
        // Without this, the SMS test's account would stay set and change what later tests sign in
        // as.
        System.clearProperty("server.signinAccount");
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static LoginFragment fragment(LoginActivity a) {
        // The login form is the fragment in fl_content, and the tests reach its fields through its
        // mRootView.
        return (LoginFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /**
     * All three fields are written on each call, so passing an empty code clears the captcha
     * field.
     */
    private static void fill(LoginFragment f, String user, String password, String code) {
        ((EditText) f.mRootView.findViewById(R.id.loginsdk_et_username)).setText(user);
        ((EditText) f.mRootView.findViewById(R.id.loginsdk_et_password)).setText(password);
        ((EditText) f.mRootView.findViewById(R.id.loginsdk_et_phoneCodes)).setText(code);
    }

    private static void assertEntered(LoginActivity a, String account, String enterTime) {
        // Checks what a finished login leaves behind: HREnterGroupTimeActivity started with the
        // account's enterTime, the account saved under account_remember, and hasLogout false. The
        // hasLogout default is true, so a missing key fails the check. The application's user
        // entity must also hold the account.
        Intent next = Session.started(a);
        assertEquals(HREnterGroupTimeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(enterTime, next.getStringExtra("enterTime"));
        assertEquals(account, PrefUtils.get(a, "account_remember", "account", ""));
        assertFalse((Boolean) PrefUtils.get(a, "logout_status", "hasLogout", true));
        assertEquals(account, HRApplication.getInstance().getUserEntity().getEmployeeInfo().getAccount());
    }

    @Test
    public void passwordAndCaptchaGiveATicketThatOpensTheSession() {
        LoginActivity a = open();
        LoginFragment f = fragment(a);
        Button login = f.mRootView.findViewById(R.id.loginsdk_btn_login);
        fill(f, "zhangwei", "Pass@1001", "");
        // With the captcha empty the button stays disabled and enables once all fields are filled.
        assertFalse(login.isEnabled());
        // The current code is typed in upper case, and the login still succeeding shows that the
        // captcha comparison ignores case.
        fill(f, "zhangwei", "Pass@1001", Code.getInstance().getCode().toUpperCase());
        assertTrue(login.isEnabled());
        // the layout pass after typing (on a device the keyboard's) scrolls the form
        f.mRootView.requestLayout();
        // Gives the layout pass time to run before the click, as the comment above needs.
        Session.idle(100);

        login.performClick();
        assertEntered(a, "zhangwei", "2003-07-01");
        // The sdkTicket the login stored is looked up in the tickets table, and its "used" state
        // shows the server consumed it.
        String sdkTicket = PreferencesCache.getInstance(a).getString("sdkTicket", "");
        Map<String, Object> ticket = Session.server().store().find("tickets", "sdkTicket", sdkTicket);
        assertEquals("used", ticket.get("state"));
        assertEquals("zhangwei", PreferencesCache.getInstance(a).getString("username", ""));

        // The unlock audit and the session refresh use what the login stored
        int audits = Session.server().store().table("audits").size();
        CommonApi.getInstance().appUnLockWriteAudit();
        Session.await(() -> Session.server().store().table("audits").size() == audits + 1);
        assertEquals("appUnLock", Store.str(Session.server().store().table("audits").get(audits), "event"));
    }

    @Test
    public void aWrongCaptchaIsRefusedAndReplacedWithoutARequest() {
        LoginActivity a = open();
        LoginFragment f = fragment(a);
        // The shown code is kept to prove that a fresh one replaced it after the refusal.
        String code = Code.getInstance().getCode();
        // The ticket count is taken before and must match after, showing no login request reached
        // the server.
        int tickets = Session.server().store().table("tickets").size();
        // Appending "x" guarantees a mismatch whatever the current code is.
        fill(f, "zhangwei", "Pass@1001", code + "x");
        f.mRootView.findViewById(R.id.loginsdk_btn_login).performClick();
        Session.idle(100);

        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNotEquals(code, Code.getInstance().getCode());
        assertEquals("", ((EditText) f.mRootView.findViewById(R.id.loginsdk_et_phoneCodes)).getText().toString());
        assertEquals(tickets, Session.server().store().table("tickets").size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static void installAuthenticator(int versionCode) {
        // Only the package name and versionCode are set, which is all the version check below
        // reads.
        PackageInfo info = new PackageInfo();
        info.packageName = AUTHENTICATOR;
        info.versionCode = versionCode;
        shadowOf(Session.context().getPackageManager()).installPackage(info);
    }

    @Test
    public void theAuthenticatorAppSignsInThroughItsResultBroadcast() {
        installAuthenticator(409);
        LoginActivity a = open();
        fragment(a).mRootView.findViewById(R.id.loginsdk_iv_sso).performClick();
        // The SSO icon opens SsoActivity with loginType "SSO". SsoActivity then hands off to the
        // authenticator with the sso action, that app's package, and this app's package name for
        // the answer.
        Intent toSso = shadowOf(a).getNextStartedActivity();
        assertEquals(SsoActivity.class.getName(), toSso.getComponent().getClassName());
        assertEquals("SSO", toSso.getStringExtra("loginType"));

        SsoActivity sso = Robolectric.buildActivity(SsoActivity.class, toSso).setup().get();
        Intent handOff = shadowOf(sso).getNextStartedActivity();
        assertEquals("com.jingantech.sdk.sso", handOff.getAction());
        assertEquals(AUTHENTICATOR, handOff.getPackage());
        assertEquals(a.getPackageName(), handOff.getStringExtra("packageName"));

        // the authenticator signed lina in at the IAM server and answers with her ticket
        Session.server().store().add("tickets", Store.row("ticket", "sso-ticket-lina", "account", "lina", "state", "ready"));
        // The result broadcast SsoActivity waits for: code "success" together with the token,
        // sdkTicket, sessionId and names the login then stores.
        sso.sendBroadcast(new Intent("com.jingantech.sdk.sso.result").putExtra("code", "success")
                .putExtra("token", "sso-ticket-lina").putExtra("sdkTicket", "sdk-lina").putExtra("sessionId", "s-lina")
                .putExtra("username", "lina").putExtra("accountName", "lina"));
        // Idling lets the receiver run, after which SsoActivity finishes and the login completes
        // on LoginActivity.
        Session.idle(10);
        assertTrue(sso.isFinishing());
        assertEntered(a, "lina", "2014-07-10");
        assertEquals("sdk-lina", PreferencesCache.getInstance(a).getString("sdkTicket", ""));
    }

    @Test
    public void theSsoIconNeedsTheAuthenticatorInARecentVersion() {
        LoginActivity a = open();
        fragment(a).mRootView.findViewById(R.id.loginsdk_iv_sso).performClick();
        // With no authenticator installed, the click starts nothing and shows a CircleDialog
        // instead.
        Session.idle(10);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(d -> d instanceof CircleDialog.CircleDialogFragment));

        // With versionCode 408 the app is found but too old, so only a toast is shown.
        installAuthenticator(408);
        fragment(a).mRootView.findViewById(R.id.loginsdk_iv_sso).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("认证App版本过低，请更新后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondFactorBySmsCompletesTheLogin() {
        // Set before the activity opens, so this account's login is answered with a second factor.
        System.setProperty("server.signinAccount", "zhaolei");
        LoginActivity a = open();
        LoginFragment f = fragment(a);
        fill(f, "zhaolei", "Pass@2001", Code.getInstance().getCode());
        f.mRootView.findViewById(R.id.loginsdk_btn_login).performClick();
        Intent toVerify = Session.started(a);
        assertEquals(VerifyActivity.class.getName(), toVerify.getComponent().getClassName());

        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, toVerify).setup().get();
        verify.findViewById(R.id.loginsdk_rb_verify_sms).performClick();
        Session.idle(10);
        // The count of sent codes is taken first, and the await then needs exactly one more after
        // the request.
        int sent = Session.server().store().where("smsCodes", "account", "zhaolei").size();
        verify.findViewById(R.id.loginsdk_tv_sms_request).performClick();
        Session.await(() -> Session.server().store().where("smsCodes", "account", "zhaolei").size() == sent + 1);
        // any code: the stand-in cannot read the wrapped payload and checks only that a sent code is pending
        ((TextView) verify.findViewById(R.id.loginsdk_et_sms)).setText("000000");
        // VerifyActivity finishes once the login it completed has moved LoginActivity on.
        verify.findViewById(R.id.loginsdk_btn_sms_verify).performClick();

        assertEntered(a, "zhaolei", "2010-04-15");
        assertTrue(verify.isFinishing());
    }
}
