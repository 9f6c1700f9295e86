/*
 * Checks that the signed-in employee's appraisal history loads when the no-data view is tapped,
 * and waits for one summary line with year, score and grade to appear in the window.
 */
package com.evdalix.android.hr;

import static testsupport.Session.awaitText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.Session;


/** The signed-in employee's submitted appraisals, loaded when the empty view is tapped. */
@RunWith(RobolectricTestRunner.class)
public class KPIPerformHistoryActivityTest {
    /**
     * Clears requests made during the test so the shared server data stays the same for other
     * tests.
     */
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * The history is fetched for the signed-in employee, so a sign-in must come before the screen
     * is built.
     */
    @Before
    public void signIn() {
        Session.signIn("zhangwei");
    }

    @Test
    public void tappingTheEmptyViewLoadsTheHistory() {
        KPIPerformHistoryActivity history = Robolectric.buildActivity(KPIPerformHistoryActivity.class).setup().get();

        // The empty view starts the load; without this tap the list stays empty.
        history.findViewById(R.id.text_no_data).performClick();

        // awaitText polls the window's view tree until a TextView shows exactly this summary line.
        awaitText(history.getWindow().getDecorView(), "2023年度绩效考核；考核得分：86.5；评等：B；");
    }
}
