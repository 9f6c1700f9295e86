/*
 * Checks the pay-slip screen for a period after 2020, opened with the intent that
 * SalarySession.slipFromChart builds for 2025M03. It waits for the detail mark to show, which
 * signals that loading has finished. It then reads the list adapter row by row: section headers
 * come back as plain items and value rows as inflated views. Last, it recreates the activity to
 * confirm that the hidden total bar stays hidden.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.SalarySession;
import testsupport.Session;

/** The pay slip (years after 2020): four sections, the gross and net rows, item 158 right after item 001. */
@RunWith(RobolectricTestRunner.class)
public class HRSalaryDetailNewActivityTest {
    /**
     * Session.drain clears what the screen sent to the server during a test, so the next test
     * starts from the same data.
     */
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Runs once per class, because every test here needs the server running before the activity
     * sends its first request.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Reads the text of the TextView with the given id inside one inflated list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsCarryTheSumRowsAndItem158FollowsItem001() {
        Session.signIn("zhangwei");
        ActivityController<HRSalaryDetailNewActivity> screen = Robolectric.buildActivity(HRSalaryDetailNewActivity.class,
                SalarySession.slipFromChart("2025M03")).setup();
        HRSalaryDetailNewActivity activity = screen.get();
        View mark = activity.findViewById(R.id.layout_salary_detail_mark);
        // The mark becomes visible only after the slip has loaded, so the asserts below must wait
        // for it.
        Session.await(() -> mark.getVisibility() == View.VISIBLE);

        // This layout has no separate total bar; the sums appear as rows inside the list.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_salary_total).getVisibility());
        ListView list = activity.findViewById(R.id.list_salary_detail_content);
        ListAdapter items = list.getAdapter();
        // 收入项 001 158 002 | 税前扣款 079 应发 | 税后扣款 084 | 扣除项 101 实发 | footer
        assertEquals(13, items.getCount());
        // Rows 1 to 3 are the three earnings rows under the first header (index 0). The two titles
        // are looked up by text, so the check holds in whatever order the server sends them.
        List<String> earnings = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            earnings.add(text(items.getView(i, null, list), R.id.text_salary_detail_title));
        }
        // indexOf finds each title among those three rows; the second title must sit exactly one
        // place after the first.
        assertEquals(earnings.indexOf("上月结余") + 1, earnings.indexOf("新港驾驶安全责任津贴（每人每航段1个合）"));
        // Section headers are returned by getItem as strings, unlike value rows. That is why they
        // are compared directly and never inflated.
        assertEquals("税前扣款", items.getItem(4));
        // Index 6 is the gross row that closes the pre-tax deductions section (header 4, item 5).
        View gross = items.getView(6, null, list);
        assertEquals("应发工资", text(gross, R.id.text_salary_detail_title));
        assertEquals("15920.50", text(gross, R.id.text_salary_detail_content));
        assertEquals("税后扣款", items.getItem(7));
        assertEquals("扣除项", items.getItem(9));
        // Index 11 is the net row that closes the deductions section (header 9, item 10), just
        // before the footer at 12.
        View net = items.getView(11, null, list);
        assertEquals("实发工资", text(net, R.id.text_salary_detail_title));
        assertEquals("12920.50", text(net, R.id.text_salary_detail_content));

        // turning the phone re-creates the pages through their empty constructor
        screen.recreate();
        // recreate builds a fresh activity, so screen.get() must be called again; the old
        // reference points to the destroyed one.
        assertEquals(View.GONE, screen.get().findViewById(R.id.rl_salary_total).getVisibility());
    }
}
