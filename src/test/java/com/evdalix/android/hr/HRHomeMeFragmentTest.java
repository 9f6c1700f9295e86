/*
 * Robolectric tests cover the Me tab of the home screen: the employee card, the entry rows, the
 * manual update check, the language switch, about us and logout. A class-level step touches the
 * shared stub server once. Each test then signs in, builds home through HRHomeActivityTest.home(),
 * clicks the fourth bottom tab and idles. text reads a TextView, and opened clicks a view and
 * returns the class name of the activity that the click started. The update test edits the
 * server's appVersion map and restores it in a finally block, because the server outlives a single
 * test.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evdalix.android.hr.application.HRApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.Session;
import util.PrefUtils;

/** The Me tab's card and entries, the manual update check, about us, the language, and the logout. */
@RunWith(RobolectricTestRunner.class)
public class HRHomeMeFragmentTest {
    @Rule
    public final TestRule requests = Session.drain();

    private HRHomeActivity home;

    @BeforeClass
    public static void startServer() {
        // The returned server is not kept; only the call matters here.
        Session.server();
    }

    @Before
    public void openTheMeTab() {
        Session.signIn("zhangwei");
        home = HRHomeActivityTest.home();
        // Child 3 is the fourth tab, which is labelled Me in the English labels that
        // theLanguageRowSwitchesToEnglish checks.
        home.bottomTabView.getChildAt(3).performClick();
        // Lets the tab's loading settle before any of its views are read.
        Session.idle(10);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private String opened(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own click started. If nothing started, it returns null and getComponent throws.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theCardShowsTheEmployeeAndTheEntriesOpenTheirScreens() {
        assertEquals("张伟", text(R.id.text_home_me_name));
        assertEquals("公司：远景集团", text(R.id.text_home_me_company));
        // the second part of the organisation path 远景集团-集团总部-人力资源部
        assertEquals("部门：集团总部", text(R.id.text_home_me_department));
        assertEquals("职位：人力资源部总经理", text(R.id.text_home_me_post));
        assertEquals("邮箱：zhangwei@corp.example", text(R.id.text_home_me_email));
        // The same 版本号：1.0 text is expected on the about-us screen.
        assertEquals("版本号：1.0", text(R.id.text_home_me_version));

        assertEquals(HRMeInfoActivity.class.getName(), opened(R.id.text_home_me_info));
        assertEquals(GestureOriginUnlockActivity.class.getName(), opened(R.id.text_home_me_pattern));
        assertEquals(HRCollectionActivity.class.getName(), opened(R.id.text_home_me_collection));
        assertEquals(HRAboutUsActivity.class.getName(), opened(R.id.text_home_me_aboutus));
        assertEquals(FeedbackActivity.class.getName(), opened(R.id.text_home_me_feedback));
        assertEquals(HRSpaceImgDetailActivity.class.getName(), opened(R.id.image_home_me_head));
    }

    @Test
    public void theUpdateCheckSaysLatestOrForcesTheNewVersion() {
        home.findViewById(R.id.layout_home_me_update).performClick();
        // With the server's version data untouched, the check ends in the already-latest toast.
        Session.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> version = Session.server().store().map("appVersion");
        // A copy of the map is taken before the edits so the finally block can put the earlier
        // values back.
        Map<String, Object> was = new java.util.LinkedHashMap<>(version);
        version.put("latest", "1.1");
        // The test edits the map that store().map returns and expects the next check to see it.
        // With latest above 1.0 and this level, the dialog offers only 立即更新 on btn_neg, and
        // btn_pos is gone.
        version.put("updateLevel", "3");
        try {
            home.findViewById(R.id.layout_home_me_update).performClick();
            Dialog forced = Session.notice("版本更新");
            assertEquals("立即更新", ((TextView) forced.findViewById(R.id.btn_neg)).getText().toString());
            assertEquals(View.GONE, forced.findViewById(R.id.btn_pos).getVisibility());
        } finally {
            // Puts back the values the copy held, since the server is shared by the other tests in
            // this class.
            version.putAll(was);
        }
    }

    @Test
    public void theLanguageRowSwitchesToEnglish() {
        home.findViewById(R.id.text_home_me_language).performClick();
        Session.idle(10);
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_language_switch_english).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_language_switch_sure).performClick();
        // The switch leaves home starting an intent, and the English screen is rebuilt from that
        // intent to read its tab labels.
        HRHomeActivity english = Robolectric.buildActivity(HRHomeActivity.class, Session.started(home)).setup().get();
        for (String tab : new String[] {"HR Online", "Services", "Discover", "Me"}) {
            assertNotNull(tab, Session.findText(english.bottomTabView, tab));
        }
    }

    @Test
    public void aboutUsShowsTheVersion() {
        HRAboutUsActivity about = Robolectric.buildActivity(HRAboutUsActivity.class).setup().get();
        assertEquals("关于我们", about.titleText.getText().toString());
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.text_about_us_version)).getText().toString());
    }

    @Test
    public void logoutAsksThenOpensTheLoginScreen() {
        home.findViewById(R.id.text_home_me_logout).performClick();
        // btn_neg on the confirmation cancels the logout: nothing is started and home stays open.
        Session.notice("确定退出登录吗？").findViewById(R.id.btn_neg).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        home.findViewById(R.id.text_home_me_logout).performClick();
        // btn_pos logs out. It opens the login screen, finishes home, clears the application's
        // user, and stores hasLogout as true under logout_status.
        Session.notice("确定退出登录吗？").findViewById(R.id.btn_pos).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(HRApplication.getInstance().getUserEntity());
        assertTrue((Boolean) PrefUtils.get(home, "logout_status", "hasLogout", false));
    }
}
