package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.HallSession;

/** J1: the chief hall's four bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChiefHallActivityTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void signIn() {
        HallSession.signIn("zhangwei");
    }

    @Test
    public void bottomTabsSwitchPagesAndOnlyTheHandlePageShowsTheConfirmButton() {
        ChiefHallActivity activity = Robolectric.buildActivity(ChiefHallActivity.class).setup().get();
        assertEquals(activity.getString(R.string.chief_hall_title), activity.titleText.getText().toString());
        assertEquals(4, activity.bottomTabView.getChildCount());
        assertEquals(View.VISIBLE, activity.rightButton.getVisibility());

        activity.bottomTabView.getChildAt(3).performClick();
        HallSession.await(() -> activity.viewPager.getCurrentItem() == 3);
        assertEquals(View.GONE, activity.rightButton.getVisibility());

        activity.bottomTabView.getChildAt(0).performClick();
        HallSession.await(() -> activity.viewPager.getCurrentItem() == 0);
        assertEquals(View.VISIBLE, activity.rightButton.getVisibility());
    }
}
