/*
 * Tests the first-day count screen, the home shell and its tabs and badge, the banners, the icon
 * grid, the float button, and the update prompt. It also tests restoring the signed-in user after
 * the process was killed. Each test signs in first, and `home` builds the activity and lets 100 ms
 * of scheduled work run. The `find` and `icon` helpers locate views by class and by the tag each
 * grid row carries. The update test changes the store's version map and puts it back in `finally`.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.widget.MsgBadgeView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import app.hr.salary.NamedCount;
import app.hr.salary.UserEntity;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import testsupport.Session;
import util.PrefUtils;

/** The day count, the home shell with its tabs and badges, the banners, the grid, the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HRHomeActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    @BeforeClass
    public static void startServer() {
        Session.server();
    }

    @Before
    public void signIn() {
        Session.signIn("zhangwei");
    }

    static HRHomeActivity home() {
        HRHomeActivity home = Robolectric.buildActivity(HRHomeActivity.class).setup().get();
        Session.idle(100);
        return home;
    }

    /**
     * Depth-first search that returns the first view of the type in pre-order, starting with the
     * root itself, or null if none matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The grid item of the icon (its tag is the item, whose count is the icon's drawable id). */
    static View icon(RecyclerView grid, int drawable) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            if (tag instanceof NamedCount && ((NamedCount) tag).iconId == drawable) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no icon " + drawable);
    }

    @Test
    public void theDayCountOpensTheHomeAfterOneAndAHalfSeconds() {
        // An entry date ten days ago is shown as "第 10 天".
        Intent intent = new Intent().putExtra("enterTime", LocalDate.now().minusDays(10).toString());
        HREnterGroupTimeActivity days = Robolectric.buildActivity(HREnterGroupTimeActivity.class, intent).setup().get();
        assertEquals("第 10 天", ((TextView) days.findViewById(R.id.text_enter_group_time)).getText().toString());
        // Back does not skip the wait: after 1400 ms nothing has started, and after 100 ms more
        // the home screen starts.
        days.onBackPressed();
        Session.idle(1400);
        assertNull(shadowOf(days).getNextStartedActivity());
        Session.idle(100);
        assertEquals(HRHomeActivity.class.getName(), shadowOf(days).getNextStartedActivity().getComponent().getClassName());

        // A date in slash form is shown as day 0.
        intent.putExtra("enterTime", "2003/07/01");
        days = Robolectric.buildActivity(HREnterGroupTimeActivity.class, intent).setup().get();
        assertEquals("第 0 天", ((TextView) days.findViewById(R.id.text_enter_group_time)).getText().toString());
    }

    @Test
    public void tabsBadgesAndTheDoubleBackExit() {
        HRHomeActivity home = home();
        assertEquals(4, home.bottomTabView.getChildCount());
        assertEquals(4, home.pagerAdapter.getCount());
        home.bottomTabView.getChildAt(3).performClick();
        assertEquals(3, home.viewPager.getCurrentItem());

        // the to-do tab's unread count reaches the home tab: 绩效考核 and 社会关系维护 are unread
        MsgBadgeView badge = find(home.bottomTabView.getChildAt(1), MsgBadgeView.class);
        // The badge on tab 1 shows "2", one per unread to-do item named in the comment above.
        Session.await(() -> "2".contentEquals(badge.getText()));

        // The first back press only shows the exit hint and keeps the activity open.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void bannersAndTheIconGridOpenTheirScreens() {
        HRHomeActivity home = home();
        // The banner fragment is found through the framework fragment manager, not the support
        // one.
        CycleViewPager banners = (CycleViewPager) home.getFragmentManager().findFragmentById(R.id.view_banner_content);
        androidx.viewpager.widget.ViewPager pager = find(banners.getView(), androidx.viewpager.widget.ViewPager.class);
        Session.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // the pages shown: the first banner routes to its h5 page, the second (a plain link) to the banner page
        Map<String, Intent> opened = new java.util.HashMap<>();
        // Only the pager's laid-out children are clicked. Results are keyed by short class name,
        // so a later banner opening the same activity replaces an earlier one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            opened.put(next.getComponent().getShortClassName(), next);
        }
        assertEquals(Session.server().url("/h5/kpi-notice.html"), opened.get(".HRH5CommonActivity").getStringExtra("url"));
        assertEquals(Session.server().url("/h5/recruit-notice.html"),
                opened.get(".HRShowBannerContentActivity").getStringExtra("rdUrl"));
        assertEquals("内部招聘岗位发布", opened.get(".HRShowBannerContentActivity").getStringExtra("title"));

        RecyclerView grid = home.findViewById(R.id.recycle_home_content);
        Session.await(() -> grid.getChildCount() > 0);
        // the top row: roster (zhangwei may see the roster), salary, vacation; then self-service and assistant
        icon(grid, R.drawable.icon_home_salary).performClick();
        Session.idle(300);
        Intent salary = shadowOf(home).getNextStartedActivity();
        assertEquals(HRSalaryActitity.class.getName(), salary.getComponent().getClassName());
        // The salary screen gets the signed-in employee's id and the roster flag this account has.
        assertEquals("E0010001", salary.getStringExtra("employId"));
        assertTrue(salary.getBooleanExtra("roster_enable", false));
        icon(grid, R.drawable.icon_home_roster).performClick();
        Session.idle(300);
        assertEquals(HRRosterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A tap on the float button opens the year-end inventory page once; a drag moves it and opens nothing
        View button = home.findViewById(R.id.view_home_float);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        // A down and an up at the button's centre count as a tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        Session.idle(100);
        assertEquals(home.getString(R.string.url_yearendinventory), shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // The tap started exactly one activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        int left = button.getLeft();
        // Five events with each step 20 px further left and up, so the up lands 80 px from the
        // down. The button moves and opens nothing.
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, x - i * 20, y - i * 20, 0));
        }
        Session.idle(300);
        assertTrue(button.getLeft() < left);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionInTheInitReplyIsOfferedOnce() {
        // The version map is changed in place, so `finally` must put the old value back or later
        // tests would also see an update.
        Map<String, Object> version = Session.server().store().map("appVersion");
        Object latest = version.get("latest");
        version.put("latest", "1.1");
        try {
            Session.signIn("zhangwei");
            HRHomeActivity home = home();
            // `Session.notice` finds the dialog showing this message.
            android.app.Dialog prompt = Session.notice("修复已知问题,优化使用体验");
            assertEquals("立即更新", ((TextView) prompt.findViewById(R.id.btn_pos)).getText().toString());
            // The offer is recorded in preferences under "hasUpdate".
            assertTrue((Boolean) PrefUtils.get(home, "logout_status", "hasUpdate", false));

            // the package is downloaded into the update folder and handed to the installer
            prompt.findViewById(R.id.btn_pos).performClick();
            Intent install = Session.started(home);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The download lands in the app's external "Update" folder before the installer intent
            // is started.
            assertTrue(new java.io.File(home.getExternalFilesDir("Update"), "hr-1.0.apk").length() > 0);

            // the optional update is offered on the first start only (looked at once the message tab's loading is over)
            prompt.dismiss();
            home();
            // The check waits until the progress dialog of the message tab's loading is gone, and
            // only then expects no dialog at all on this second start.
            Session.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        } finally {
            version.put("latest", latest);
        }
    }

    @Test
    public void theSavedUserIsRestoredAfterTheProcessWasKilled() {
        ActivityController<HRHomeActivity> first = Robolectric.buildActivity(HRHomeActivity.class).setup();
        Bundle state = new Bundle();
        // The state is saved before the user is cleared, which mimics losing the process.
        first.saveInstanceState(state);
        UserEntity user = HRApplication.getInstance().getUserEntity();
        // With the application's user set to null, the restored activity must rebuild it from the
        // saved state.
        HRApplication.getInstance().setUserEntity(null);

        HRHomeActivity restored = Robolectric.buildActivity(HRHomeActivity.class).setup(state).get();
        assertEquals(user.getEmployeeInfo().getName(), HRApplication.getInstance().getUserEntity().getEmployeeInfo().getName());
        assertEquals(4, restored.bottomTabView.getChildCount());
    }
}
