/*
 * Two tests cover the KPI task list of the employee signed in before each test. Each test waits
 * for a row's text, clicks that row, and checks what was started. A review-group row starts
 * HRKPISubActivity with its title, period and type extras. An own appraisal without indexes shows
 * a notice and starts nothing.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.awaitText;
import static testsupport.Session.notice;
import static testsupport.Session.rowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.Session;


/** The KPI task list of the signed-in employee (own appraisals "E", review groups "R"). */
@RunWith(RobolectricTestRunner.class)
public class HRKPIActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    @Before
    public void signIn() {
        Session.signIn("zhangwei");
    }

    @Test
    public void aReviewGroupOpensItsPeriodList() {
        HRKPIActivity activity = Robolectric.buildActivity(HRKPIActivity.class).setup().get();

        // awaitText waits for the text to appear, and rowOf gives the row that holds it, which is
        // what gets clicked.
        rowOf(awaitText(activity.getWindow().getDecorView(), "民主测评：2024年度")).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HRKPISubActivity.class.getName(), next.getComponent().getClassName());
        // The title puts the period in 【】 after the group name, while perd carries only the year.
        assertEquals("民主测评 【2024年度】", next.getStringExtra("title"));
        assertEquals("2024", next.getStringExtra("perd"));
        assertEquals("MZ", next.getStringExtra("dis_type"));
    }

    @Test
    public void anOwnAppraisalWithoutIndexesShowsTheNoIndexNotice() {
        HRKPIActivity activity = Robolectric.buildActivity(HRKPIActivity.class).setup().get();

        rowOf(awaitText(activity.getWindow().getDecorView(), "2024年度专项考核")).performClick();

        notice(activity.getString(R.string.kpi_comment_has_not_index));
        // The notice replaces navigation, so no activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
