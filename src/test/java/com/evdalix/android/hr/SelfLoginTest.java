/*
 * Tests LoginActivityTest, the plain account and password screen, against the stub server. The
 * account typed there is trimmed and lowercased for the request, and a test account field switches
 * debug mode and loads another employee. Empty fields and a wrong password are refused with
 * toasts. Credentials sent by another app's intent sign in at once. Before each test the gesture
 * key file is deleted, so a login leads to GestureLockSetupActivity; after each test, debug mode
 * and the app key are reset.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.gesture.lock.LockPatternUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import account.AppConfig;
import testsupport.Session;
import util.PrefUtils;

/** The account and password screen (LoginActivityTest), by hand, with a test account, and launched by another app. */
@RunWith(RobolectricTestRunner.class)
public class SelfLoginTest {
    @Rule
    public final TestRule requests = Session.drain();

    @BeforeClass
    public static void startServer() {
        Session.server();
    }

    @Before
    public void noGestureYet() {
        // as on a fresh install: no key file (the file observer behind hasPattern sees its removal)
        LockPatternUtils.getKeyFile().delete();
        // hasPattern follows the deletion through a file observer, so the test waits instead of
        // asserting at once.
        Session.await(() -> !HRApplication.getInstance().getLockPatternUtils().hasPattern());
    }

    @After
    public void noTestAccount() {
        // The test-account test turns debug mode on, and leaving it on would change the logins of
        // later tests.
        AppConfig.setDebugMode(false);
        AppConfig.setAppKey("");
    }

    private static LoginActivityTest open(Intent intent) {
        return Robolectric.buildActivity(LoginActivityTest.class, intent).setup().get();
    }

    /**
     * The three fields are written and login tapped in one step; an empty testAccount means none.
     */
    private static void type(LoginActivityTest a, String account, String password, String testAccount) {
        ((EditText) a.findViewById(R.id.edit_hr_service_account)).setText(account);
        ((EditText) a.findViewById(R.id.edit_hr_service_password)).setText(password);
        ((EditText) a.findViewById(R.id.edit_test_account)).setText(testAccount);
        a.findViewById(R.id.btn_hr_service_login).performClick();
    }

    @Test
    public void theAccountIsLowercasedAndSignedInThenAGestureIsSetUp() {
        LoginActivityTest a = open(new Intent());
        // Padding and mixed case exercise the trim and lowercase steps checked below.
        type(a, "  LiNa ", "Pass@1002", "");
        Intent next = Session.started(a);

        assertEquals(GestureLockSetupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromClickLogin", false));
        assertEquals("2014-07-10", next.getStringExtra("enterTime"));
        // the request is lowercased, the remembered account only trimmed
        assertEquals("LiNa", PrefUtils.get(a, "account_remember", "account", ""));
        assertEquals("李娜"
, PrefUtils.get(a, "login_name", "name", ""));
        // The token saved in login_info maps, in the server's store, to the lowercased account.
        assertEquals("lina", Session.server().store().accountOfToken((String) PrefUtils.get(a, "login_info", "token", "")));
    }

    @Test
    public void aTestAccountShowsThatEmployeesData() {
        LoginActivityTest a = open(new Intent());
        type(a, "lina", "Pass@1002", "wangfang");
        Session.started(a);

        // A test account turns on debug mode and loads that employee's name and postCode in place
        // of the signed-in one's.
        assertTrue(AppConfig.isDebugMode());
        assertEquals("王芳", HRApplication.getInstance().getUserEntity().getEmployeeInfo().getName());
        assertEquals("P110003", config.AppConfig.postCode);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivityTest a = open(new Intent());
        // The checks come in this order: blank account first, then blank password, then the wrong
        // password the server refuses; no screen is started.
        type(a, " ", "x", "");
        Session.await(() -> "请输入账号".equals(ShadowToast.getTextOfLatestToast()));
        type(a, "lina", " ", "");
        Session.await(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        type(a, "lina", "wrong", "");
        Session.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anotherAppsUrlEncodedCredentialsSignInAtOnce() {
        // Another account is already signed in, and the intent's credentials still replace it.
        Session.signIn("zhangwei");
        // With UrlEncoded "true" the password is URL-decoded, so "%40" becomes "@" and matches the
        // stored password.
        Intent fromOtherApp = new Intent().putExtra("UrlEncoded", "true").putExtra("user_name", "wangfang")
                .putExtra("password", "Pass%401003");
        LoginActivityTest a = open(fromOtherApp);

        assertEquals("wangfang", ((EditText) a.findViewById(R.id.edit_hr_service_account)).getText().toString());
        assertEquals(GestureLockSetupActivity.class.getName(), Session.started(a).getComponent().getClassName());
        assertEquals("wangfang", PrefUtils.get(a, "account_remember", "account", ""));
    }
}
