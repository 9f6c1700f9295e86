/*
 * Tests the gesture lock screens: first-time setup, changing the pattern after confirming the old
 * one, the lockout after repeated failures, unlocking at startup, and the forgot link. Before each
 * test an account is signed in and a known four-cell pattern is saved to the key file. After each
 * test that file is deleted so no pattern carries into the next test. Patterns are written as cell
 * indexes 0 to 8. cells() turns them into row and column cells for the lock utilities, and draw()
 * turns them into touches at the cell centres, so one index list can be both drawn and verified.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.gesture.lock.LockPatternUtils;
import com.evdalix.android.hr.gesture.lock.LockPatternView;
import com.evdalix.android.hr.gesture.lock.LockPatternView.PatternCell;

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

import java.util.ArrayList;
import java.util.List;

import testsupport.Session;
import util.PrefUtils;

/** Drawing, confirming, changing and checking the gesture lock, and its "forgot" link. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Cells 0, 1, 2 then 5 are the top row followed by the right middle cell: four points, which
     * meets the minimum that setup enforces.
     */
    private static final int[] SAVED = {0, 1, 2, 5};

    @BeforeClass
    public static void startServer() {
        Session.server();
    }

    @Before
    public void signedInWithASavedPattern() {
        Session.signIn("wangfang");
        // Creates the key file's folder so that saving the pattern has somewhere to write.
        LockPatternUtils.getKeyFile().getParentFile().mkdirs();
        locks().savePattern(cells(SAVED));
    }

    @After
    public void noPatternLeft() {
        LockPatternUtils.getKeyFile().delete();
    }

    /**
     * Uses the application's shared instance, so verification reads the same pattern store the
     * activities write.
     */
    private static LockPatternUtils locks() {
        return HRApplication.getInstance().getLockPatternUtils();
    }

    /**
     * Index i becomes row i / 3 and column i % 3; for example 5 becomes row 1, column 2.
     */
    private static List<PatternCell> cells(int... indexes) {
        List<PatternCell> out = new ArrayList<>();
        for (int i : indexes) {
            out.add(PatternCell.of(i / 3, i % 3));
        }
        return out;
    }

    /** Draws the cells (0-8, row by row) with one finger across the view. */
    private static void draw(Activity a, int viewId, int... indexes) {
        LockPatternView v = a.findViewById(viewId);
        // The grid is a centred square whose side is the view's smaller dimension. For a 900 by
        // 1200 view the side is 900, left is 0 and top is 150, so index 5 lands at x = 300 × 2.5 =
        // 750 and y = 150 + 300 × 1.5 = 600.
        float side = Math.min(v.getWidth(), v.getHeight());
        float left = (v.getWidth() - side) / 2;
        float top = (v.getHeight() - side) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < indexes.length; i++) {
            float x = left + side / 3 * (indexes[i] % 3 + 0.5f);
            float y = top + side / 3 * (indexes[i] / 3 + 0.5f);
            // The first point presses down and the rest move. An extra up event at the last point
            // ends the gesture. Event times step by one millisecond from the shared down time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == indexes.length - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewGestureIsDrawnTwiceThenTheAppOpens() {
        // The login flag and the entry time are passed on; the test later checks that the entry
        // time reaches the next screen unchanged.
        Intent intent = new Intent().putExtra("fromClickLogin", true).putExtra("enterTime", "2014-07-10");
        GestureLockSetupActivity a = Robolectric.buildActivity(GestureLockSetupActivity.class, intent).setup().get();
        assertEquals("设置手势密码", text(a, R.id.text_gesture_title));
        draw(a, R.id.gesturepwd_create_lockview, 0, 4, 8);
        // Three cells are below the minimum of four, so only a redraw prompt appears.
        assertEquals("至少连接4个点，请重新绘制", text(a, R.id.gesturepwd_create_text));
        draw(a, R.id.gesturepwd_create_lockview, 6, 7, 8, 5);
        assertEquals("请再次绘制手势密码", text(a, R.id.gesturepwd_create_text));
        // A second drawing that differs in its last cell is rejected, and no screen starts.
        draw(a, R.id.gesturepwd_create_lockview, 6, 7, 8, 4);
        assertEquals("与上次绘制不一致，请重新绘制", text(a, R.id.gesturepwd_create_text));
        assertNull(shadowOf(a).getNextStartedActivity());

        // After a mismatch the first drawing is still held, so drawing it again completes setup
        // without starting over.
        draw(a, R.id.gesturepwd_create_lockview, 6, 7, 8, 5);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HREnterGroupTimeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2014-07-10", next.getStringExtra("enterTime"));
        assertTrue(locks().verifyPattern(cells(6, 7, 8, 5)));
        // The new pattern replaces the one saved before the test rather than being added beside
        // it.
        assertFalse(locks().verifyPattern(cells(SAVED)));
        // Completing setup clears the logout flag; the default of true makes a missing value fail
        // this check.
        assertFalse((Boolean) PrefUtils.get(a, "logout_status", "hasLogout", true));
    }

    @Test
    public void theOldGestureOpensTheNewOneWhichReplacesIt() {
        GestureOriginUnlockActivity check = Robolectric.buildActivity(GestureOriginUnlockActivity.class).setup().get();
        draw(check, R.id.gesturepwd_origin_unlock_lockview, 0, 1, 2, 4);
        // One wrong drawing leaves four tries, which matches the lockout after five wrong drawings
        // in the next test.
        assertEquals("原手势密码错误，还可以再输入4次", text(check, R.id.gesturepwd_origin_unlock_text));
        assertNull(shadowOf(check).getNextStartedActivity());

        // Drawing the saved pattern opens setup with a modify flag. The setup screen built from
        // that intent shows the change title instead of the first-time title.
        draw(check, R.id.gesturepwd_origin_unlock_lockview, SAVED);
        Intent toSetup = shadowOf(check).getNextStartedActivity();
        assertTrue(toSetup.getBooleanExtra("fromModify", false));
        GestureLockSetupActivity setup = Robolectric.buildActivity(GestureLockSetupActivity.class, toSetup).setup().get();
        assertEquals("设置新手势密码", text(setup, R.id.text_gesture_title));
        draw(setup, R.id.gesturepwd_create_lockview, 2, 4, 6, 7);
        draw(setup, R.id.gesturepwd_create_lockview, 2, 4, 6, 7);
        // In modify mode a matching second drawing ends with a success toast and finishes the
        // screen.
        assertEquals("手势密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
        assertTrue(locks().verifyPattern(cells(2, 4, 6, 7)));
    }

    @Test
    public void fiveWrongGesturesLockTheViewForThirtySeconds() {
        GestureOriginUnlockActivity check = Robolectric.buildActivity(GestureOriginUnlockActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            draw(check, R.id.gesturepwd_origin_unlock_lockview, 3, 4, 5, 8);
        }
        assertEquals("错误次数过多，请30秒后再试", ShadowToast.getTextOfLatestToast());
        // After idling 2.5 seconds the view is still disabled and the hint shows a countdown.
        // After idling 30 seconds more it is enabled again and accepts the saved pattern.
        Session.idle(2500);
        LockPatternView view = check.findViewById(R.id.gesturepwd_origin_unlock_lockview);
        assertFalse(view.isEnabled());
        assertTrue(text(check, R.id.gesturepwd_origin_unlock_text).endsWith("秒后可重新绘制"));
        Session.idle(30000);
        assertTrue(view.isEnabled());
        draw(check, R.id.gesturepwd_origin_unlock_lockview, SAVED);
        assertEquals(GestureLockSetupActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStartupUnlockSignsInWithTheCachedToken() {
        // Clearing the in-memory user forces the unlock screen to restore the user itself after
        // the correct pattern is drawn.
        HRApplication
.getInstance().setUserEntity(null);
        GestureUnlockActivity unlock = Robolectric.buildActivity(GestureUnlockActivity.class).setup().get();
        draw(unlock, R.id.gesturepwd_unlock_lockview, SAVED);
        Intent next = Session.started(unlock);

        assertEquals(HREnterGroupTimeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2016-03-01", next.getStringExtra("enterTime"));
        // The restored user's employee name shows that the account was signed in again, not just
        // that a screen was opened.
        assertEquals("王芳", HRApplication.getInstance().getUserEntity().getEmployeeInfo().getName());
    }

    @Test
    public void forgettingTheGestureClearsItAndLogsOut() {
        GestureUnlockActivity unlock = Robolectric.buildActivity(GestureUnlockActivity.class).setup().get();
        unlock.findViewById(R.id.text_gesture_unlock_forget).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        // Forgetting sets the logout flag; the default of false makes a missing value fail this
        // check.
        assertTrue((Boolean) PrefUtils.get(unlock, "logout_status", "hasLogout", false));
        // File.length is 0 both for an empty file and for a missing one, so this passes whether
        // the pattern was erased or the file deleted.
        assertEquals(0, LockPatternUtils.getKeyFile().length());
        assertNull(HRApplication.getInstance().getUserEntity());
    }
}
