/*
 * Opens the pay slip for one month the way the chart does, through SalarySession.slipFromChart,
 * and waits until the mark layout is shown before reading anything. The first test reads the tabs,
 * the pager, the month's totals and each run's list. It also reads the shared store under its lock
 * to find the page view that the screen logged. The second test adds a run that only takes money
 * back and checks that it still gets a tab and a page.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;
import testsupport.SalarySession;
import testsupport.Session;

/** The pay slip (years up to 2020): a month's pay runs as tabs, all-zero runs hidden, the month's totals and each run's items. */
@RunWith(RobolectricTestRunner.class)
public class HRSalaryDetailActivityTest {
    @Rule
    public final TestRule requests = Session.drain("payslips");

    /**
     * The store of the server that is started once for the class.
     */
    private static Store store;

    @BeforeClass
    public static void startServer() {
        store = StubServer.start().store();
    }

    @Test
    public void runsBecomeTabsWithTheMonthsTotalsAndTheFirstRunsItems() {
        Session.signIn("zhangwei");
        ActivityController<HRSalaryDetailActivity> screen = Robolectric.buildActivity(HRSalaryDetailActivity.class,
                SalarySession.slipFromChart("2020M12")).setup();
        HRSalaryDetailActivity activity = screen.get();
        View mark = activity.findViewById(R.id.layout_salary_detail_mark);
        // The mark layout becomes visible only after the slip has loaded, so every read below
        // comes after that load.
        Session.await(() -> mark.getVisibility() == View.VISIBLE);

        assertEquals("2020年12月工资单", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_salary_detail_tab_first).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_salary_detail_tab_second).getVisibility());
        // Two runs are shown as two tabs and two pages; the third tab stays hidden, as the class
        // comment says all-zero runs are.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.radio_salary_detail_tab_third).getVisibility());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager_salary_detail_content)).getAdapter().getCount());
        // These totals cover the whole month across its runs, not just a single run.
        assertEquals("应发合计：34050.00", ((TextView) activity.findViewById(R.id.text_salary_detail_should_be)).getText().toString());
        assertEquals("实发合计：29530.00", ((TextView) activity.findViewById(R.id.text_salary_detail_actual)).getText().toString());
        synchronized (store.lock()) {
            List<Map<String, Object>> views = store.table("watermarkViews");
            // The last entry in the view log is the one this screen made.
            assertEquals("我的薪酬明细", views.get(views.size() - 1).get("page"));
        }

        ListView list = activity.findViewById(R.id.list_salary_detail_content);
        ListAdapter items = list.getAdapter();
        // 3 earnings, 2 withheld, 1 deducted under their 3 headers, then the footer
        assertEquals(10, items.getCount());
        assertEquals("收入项", items.getItem(0));
        assertEquals("代扣项", items.getItem(4));
        assertEquals("扣除项", items.getItem(7));
        View row = items.getView(8, null, list);
        assertEquals("住房基金", ((TextView) row.findViewById(R.id.text_salary_detail_title)).getText().toString());
        assertEquals("-150.00", ((TextView) row.findViewById(R.id.text_salary_detail_content)).getText().toString());
        // The footer shows the net pay of this run only.
        assertEquals("本次实发：10470.00", ((TextView) list.findViewById(R.id.text_salary_content_total)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.text_salary_ramark).getVisibility());

        // the second run's items (090-150 among them) all show their labels, none its field name
        activity.findViewById(R.id.radio_salary_detail_tab_second).performClick();
        // The second page's list is reached through the pager's fragment, because findViewById on
        // the activity finds the first page's list.
        ListView second = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager_salary_detail_content))
                .getAdapter()).getItem(1).getView().findViewById(R.id.list_salary_detail_content);
        // 3 headers, 17 items and the footer give 21 rows; the loop leaves out the footer row.
        assertEquals(3 + 17 + 1, second.getAdapter().getCount());
        for (int i = 0; i < second.getAdapter().getCount() - 1; i++) {
            String title = ((TextView) second.getAdapter().getView(i, null, second)
                    .findViewById(R.id.text_salary_detail_title)).getText().toString();
            assertFalse(title, title.contains("HNA_WA_AMT"));
        }

        // turning the phone re-creates the run pages through their empty constructor
        screen.recreate();
        // recreate builds a new activity, so screen.get() is read again instead of using the
        // earlier reference.
        assertEquals("2020年12月工资单", screen.get().titleText.getText().toString());
    }

    @Test
    public void aRunThatOnlyTakesMoneyBackIsShown() {
        Session.signIn("zhangwei");
        // a later run takes back an allowance paid twice
        store.add("payslips", Store.row("emplid", "E0010001", "month", "2020M12",
                "earnings", Store.row("046", "-300.00"), "deductions", Store.row(), "remark", ""));
        HRSalaryDetailActivity activity = Robolectric.buildActivity(HRSalaryDetailActivity.class,
                SalarySession.slipFromChart("2020M12")).setup().get();
        View mark = activity.findViewById(R.id.layout_salary_detail_mark);
        Session.await(() -> mark.getVisibility() == View.VISIBLE);

        // The added run takes the fourth tab while the third tab stays hidden, so the pager holds
        // three pages, one for each shown run.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_salary_detail_tab_fourth).getVisibility());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager_salary_detail_content)).getAdapter().getCount());
    }
}
