/*
 * Robolectric test of the chief hall screen for one signed-in user against the stub server. It
 * checks the title and the four bottom tabs, and checks that the right button shows the confirm
 * text on the first tab, is gone on the fourth and comes back on return to the first.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Session;

/** The chief hall's four bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChiefHallActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * The stub server starts once for the class, and sign-in runs before each test.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void signIn() {
        Session.signIn("zhangwei");
    }

    @Test
    public void bottomTabsSwitchPagesAndOnlyTheHandlePageShowsTheConfirmButton() {
        ChiefHallActivity activity = Robolectric.buildActivity(ChiefHallActivity.class).setup().get();
        assertEquals(activity.getString(R.string.chief_hall_title), activity.titleText.getText().toString());
        assertEquals(4, activity.bottomTabView.getChildCount());
        assertEquals(View.VISIBLE, activity.rightButton.getVisibility());
        assertEquals(activity.getString(R.string.common_sure), activity.rightButton.getText().toString());

        activity.bottomTabView.getChildAt(3).performClick();
        // The pager may change page after the click returns, so the test waits for the page before
        // it checks the button.
        Session.await(() -> activity.viewPager.getCurrentItem() == 3);
        assertEquals(View.GONE, activity.rightButton.getVisibility());

        activity.bottomTabView.getChildAt(0).performClick();
        Session.await(() -> activity.viewPager.getCurrentItem() == 0);
        assertEquals(View.VISIBLE, activity.rightButton.getVisibility());
    }
}
