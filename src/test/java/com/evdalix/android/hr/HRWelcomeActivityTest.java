/*
 * Checks the launcher's start-up: a cached account and token, with no logout flag, sign in again
 * and lead to the day-count screen. A refused or empty token logs the user out. An earlier logout
 * sends the app to the login screen after one second. Enrolled fingerprint hardware adds a
 * fingerprint dialog before entry. The launch helper writes the three preference values the
 * launcher reads, and the After hook turns fingerprint hardware off again so that each test starts
 * from the no-fingerprint path. The file also checks the guide pages, the device report, and the
 * framework service with its demo screen, which call the control endpoints.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.drabera.mobile.android.frameworks.service.AbstractService;
import com.drabera.mobile.android.frameworks.service.___MainActivity;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.fingerprint.FingerPrintDialogFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import testsupport.Session;
import util.PrefUtils;

/** The launcher's cached sign-in (Init, PatternLogin, GetEmployeeDataL, getIsSecureAccount), then fingerprint or entry; also the device-management service and its demo screen. */
@RunWith(RobolectricTestRunner.class)
public class HRWelcomeActivityTest {
    /**
     * Clears server-side rows the launcher wrote, such as control calls and device reports,
     * between tests.
     */
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * The server must be running before any launch; Session.server() starts it once for the class.
     */
    @BeforeClass
    public static void startServer() {
        Session.server();
    }

    @After
    public void noFingerprintHardware() {
        // The shadow FingerprintManager state outlives one test, so it is reset here to keep the
        // other tests on the no-fingerprint path.
        fingerprints().setIsHardwareDetected(false);
    }

    /**
     * Shadow.extract gives the Robolectric shadow of the real system service, which lets a test
     * switch hardware on and enrol fingerprints.
     */
    private static ShadowFingerprintManager fingerprints() {
        return Shadow.extract(Session.context().getSystemService(FingerprintManager.class));
    }

    /**
     * Writes the remembered account, the cached token and a false logout flag. These are the three
     * values that send the launcher down the cached sign-in path.
     */
    private static HRWelcomeActivity launch(String account, String token) {
        Context c = Session.context();
        PrefUtils.put(c, "account_remember", "account", account);
        PrefUtils.put(c, "login_info", "token", token);
        PrefUtils.put(c, "logout_status", "hasLogout", false);
        return Robolectric.buildActivity(HRWelcomeActivity.class).setup().get();
    }

    @Test
    public void cachedTokenSignsInAndOpensTheDayCount() {
        HRWelcomeActivity welcome = launch("zhangwei", "seed-token-zhangwei");
        // Session.started returns the intent the launcher fired, waiting for it when the sign-in
        // chain is still running.
        Intent next = Session.started(welcome);

        assertEquals(HREnterGroupTimeActivity.class.getName(), next.getComponent().getClassName());
        // The join date is passed on to the day-count screen as the enterTime extra.
        assertEquals("2003-07-01", next.getStringExtra("enterTime"));
        assertEquals("张伟", HRApplication.getInstance().getUserEntity().getEmployeeInfo().getName());
        assertTrue(HRApplication.getInstance().getUserEntity().hasRosterPermission());
        String token = (String) PrefUtils.get(welcome, "login_info", "token", "");
        // Signing in again issues a new token, stores it in preferences, and the server can still
        // map it back to the same account.
        assertNotEquals("seed-token-zhangwei", token);
        assertEquals("zhangwei", Session.server().store().accountOfToken(token));
        // A successful sign-in must leave the logout flag false; the default of true makes a
        // missing value fail this check.
        assertFalse((Boolean) PrefUtils.get(welcome, "logout_status", "hasLogout", true));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theDeviceIsReportedAfterInitWhenTheServerDoesNotKnowIt() {
        // Saves the devices table so it can be emptied for this test and put back in the finally
        // block, whatever the outcome.
        Session.Tables devices = Session.keep("devices");
        Session.server().store().table("devices").clear();
        try {
            launch("zhangwei", "seed-token-zhangwei");
            // With no record on the server, the launcher reports the device after Init; the report
            // arrives asynchronously, so the test polls for it.
            Session.await(() -> !Session.server().store().table("devices").isEmpty());
            java.util.Map<?, ?> info = (java.util.Map<?, ?>) Session.server().store().table("devices").get(0).get("info");
            // The first reported device carries its info map, checked through the UdProductName
            // entry.
            assertEquals("产品名称", info.get("UdProductName"));
        } finally {
            devices.restore();
        }
    }

    @Test
    public void theServiceAndItsDemoScreenReachTheControlStandIn() {
        ___MainActivity demo = Robolectric.buildActivity(___MainActivity.class).setup().get();
        // The two demo buttons each call a control endpoint; the visit-time call is checked below.
        demo.findViewById(R.id.button_main_visit_record).performClick();
        demo.findViewById(R.id.button_main_visit_time).performClick();
        Session.await(() -> Session.rows("controlCalls", "method", "UpdateVisitTime").size() == 1);
        // startCommand(0, 1) runs the service's start path with no intent, which leads to the
        // GetCityNum call.
        Robolectric.buildService(AbstractService.class).create().startCommand(0, 1);
        Session.await(() -> Session.rows("controlCalls", "method", "GetCityNum").size() == 1);
        // By the time GetCityNum is seen, exactly one AddVisitModuleRecord call must be on record.
        assertEquals(1, Session.rows("controlCalls", "method", "AddVisitModuleRecord").size());
    }

    @Test
    public void aRefusedOrMissingCacheLogsOut() {
        // Each row holds an account, a token and the expected toast: a token the server refuses,
        // then an empty cached token.
        String[][] cases = {{"lina", "not-her-token", "登录信息已失效,请重新登录"}, {"lina", "", "缓存数据异常,请重新登录"}};
        for (String[] c : cases) {
            // A non-null user entity is set first, so the null check below proves that the logout
            // cleared it.
            HRApplication.getInstance().setUserEntity(new app.hr.salary.UserEntity());
            HRWelcomeActivity welcome = launch(c[0], c[1]);
            Intent next = Session.started(welcome);

            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(HRApplication.getInstance().getUserEntity());
            // A logout stores hasLogout as true; the default of false makes a missing value fail.
            assertTrue((Boolean) PrefUtils.get(welcome, "logout_status", "hasLogout", false));
        }
    }

    @Test
    public void afterALogoutTheLoginScreenOpensAfterOneSecond() {
        PrefUtils.put(Session.context(), "logout_status", "hasLogout", true);
        HRWelcomeActivity welcome = Robolectric.buildActivity(HRWelcomeActivity.class).setup().get();
        // Nothing opens right away; the login screen is started only after the one-second delay.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Session.idle moves the looper clock forward by 1000 ms, which runs the delayed start.
        Session.idle(1000);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGuidesLastPageOffersTheLoginScreen() {
        HRGuideActivity guide = Robolectric.buildActivity(HRGuideActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.pager_guide);
        // The guide has two pages, and page 1 is the last one.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Advancing 500 ms lets the page change settle before the button's visibility is read.
        Session.idle(500);
        // getChildAt(1) works here because both pages of the two-page adapter stay attached to the
        // pager.
        android.view.View experience = pager.getChildAt(1).findViewById(R.id.image_guide_exp);
        assertEquals(android.view.View.VISIBLE, experience.getVisibility());
        experience.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGuidesLastPageStillOffersTheLoginScreenAfterARotation() {
        org.robolectric.android.controller.ActivityController<HRGuideActivity> guide = Robolectric.buildActivity(HRGuideActivity.class).setup();
        // After recreate, the new guide instance must still build the last page with its visible
        // button.
        guide.recreate();
        androidx.viewpager.widget.ViewPager pager = guide.get().findViewById(R.id.pager_guide);
        pager.setCurrentItem(1);
        Session.idle(500);
        assertEquals(android.view.View.VISIBLE, pager.getChildAt(1).findViewById(R.id.image_guide_exp).getVisibility());
    }

    @Test
    public void anEnrolledFingerprintIsAskedForBeforeEntering() {
        fingerprints().setIsHardwareDetected(true);
        // One enrolled fingerprint on detected hardware is enough for the launcher to ask for it
        // after signing in.
        fingerprints().setDefaultFingerprints(1);
        HRWelcomeActivity welcome = launch("zhangwei", "seed-token-zhangwei");
        // The dialog fragment is added with the tag FingerPrint only after sign-in completes, so
        // the test polls for it.
        Session.await(() -> welcome.getSupportFragmentManager().findFragmentByTag("FingerPrint") != null);
        FingerPrintDialogFragment dialog = (FingerPrintDialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("FingerPrint");
        // statusText is set when the dialog's view is created, so it is checked for null before
        // its text is read.
        Session.await(() -> dialog.statusText != null && "请验证指纹".contentEquals(dialog.statusText.getText()));
        // The next screen is held back until the fingerprint is accepted.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // The shadow's success callback is what lets the launcher go on to the day-count screen.
        fingerprints().authenticationSucceeds();
        Intent next = Session.started(welcome);
        assertEquals(HREnterGroupTimeActivity.class.getName(), next.getComponent().getClassName());
        // The dialog removes itself after success.
        Session.await(() -> !dialog.isAdded());
    }

    @Test
    public void thePasswordButtonOfTheFingerprintDialogLogsOut() {
        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
        HRWelcomeActivity welcome = launch("zhangwei", "seed-token-zhangwei");
        Session.await(() -> welcome.getSupportFragmentManager().findFragmentByTag("FingerPrint") != null);
        FingerPrintDialogFragment dialog = (FingerPrintDialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("FingerPrint");
        // The dialog's button offers password login instead of the fingerprint.
        Session.await(() -> dialog.confirmButton != null && "使用密码登录".contentEquals(dialog.confirmButton.getText()));

        // Choosing password login counts as a logout: the login screen opens and the flag is set.
        dialog.confirmButton.performClick();
        assertEquals(LoginActivity.class.getName(), Session.started(welcome).getComponent().getClassName());
        assertTrue((Boolean) PrefUtils.get(welcome, "logout_status", "hasLogout", false));
    }
}
