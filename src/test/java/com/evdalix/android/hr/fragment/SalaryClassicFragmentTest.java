/*
 * Tests the salary screen in classic mode, reached by clicking the title's right image. In that
 * mode a year spinner runs from the current year down to the first pay year, and choosing a year
 * lists its months with should-pay and actual-pay totals. Clicking a month starts the older detail
 * activity with that month's entries, and choosing a year without pay clears both the list and the
 * totals. An account with no pay data gets only the current year on a non-clickable spinner, a
 * no-data toast and an empty list. The server starts once for the class, and the drain rule keeps
 * each test's replies inside that test.
 */
package com.evdalix.android.hr.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdalix.android.hr.HRSalaryActitity;
import com.evdalix.android.hr.HRSalaryDetailActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.PayMonthsEntity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.StubServer;
import testsupport.Session;

/** 我的薪酬 in classic mode - years from the first pay year, a year's months with totals, a month's slip. */
@RunWith(RobolectricTestRunner.class)
public class SalaryClassicFragmentTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Built once from the device clock with the spinner's year suffix, so the first spinner entry
     * is checked against the year the test actually runs in.
     */
    private static final String THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR) + "年";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Opens 我的薪酬 and switches to classic mode with the title icon. */
    private static HRSalaryActitity openClassic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRSalaryActitity.class)
                .putExtra("employId", config.AppConfig.employeeId);
        HRSalaryActitity activity = Robolectric.buildActivity(HRSalaryActitity.class, intent).setup().get();
        // The screen opens in chart mode; this click switches it to classic, and the year adapter
        // is set only after the reply arrives.
        activity.rightImage.performClick();
        Spinner years = activity.findViewById(R.id.spinner_salary_search_year);
        Session.await(() -> years.getAdapter() != null);
        return activity;
    }

    @Test
    public void aYearsMonthsShowWithTotalsAndAMonthOpensItsSlip() {
        Session.signIn("zhangwei");
        HRSalaryActitity activity = openClassic();
        Spinner years = activity.findViewById(R.id.spinner_salary_search_year);
        assertEquals(THIS_YEAR, years.getItemAtPosition(0));
        // The last entry is the earliest pay year in the seeded data.
        assertEquals("2020年", years.getItemAtPosition(years.getCount() - 1));

        // Choosing a year loads its months in the background; the wait ends once the adapter holds
        // exactly one row.
        years.setSelection(years.getCount() - 1);
        ListView months = activity.findViewById(R.id.list_salary_content);
        Session.await(() -> months.getAdapter().getCount() == 1);
        // Totals are shown with two decimals after their label.
        assertEquals("应发合计：34050.00", ((TextView) activity.findViewById(R.id.text_month_should_pay)).getText().toString());
        assertEquals("实发合计：29530.00", ((TextView) activity.findViewById(R.id.text_month_actual_pay)).getText().toString());
        // Passing null as convertView makes the adapter inflate a new row, whose month label is
        // read as drawn.
        TextView month = (TextView) months.getAdapter().getView(0, null, months).findViewById(R.id.text_salary_item_month);
        assertEquals("十二月", month.getText().toString());

        // performItemClick with a null view and id 0 still calls the list's item listener for
        // position 0.
        months.performItemClick(null, 0, 0);
        Intent[] next = new Intent[1];
        Session.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HRSalaryDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // Three pay entries for that month travel as separate extras next to this count.
        assertEquals(3, next[0].getIntExtra("PayDetailEntity_count", -1));
        assertEquals("2020M12", ((PayMonthsEntity) next[0].getSerializableExtra("payMonthsEntity")).vcMonth);

        // a year without pay months keeps neither the months nor the totals of the year before
        years.setSelection(years.getCount() - 2);
        assertEquals("2021年", years.getSelectedItem());
        // The months adapter must empty and both total labels must become empty strings, not keep
        // the earlier year's values.
        Session.await(() -> months.getAdapter().getCount() == 0);
        assertEquals("", ((TextView) activity.findViewById(R.id.text_month_should_pay)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.text_month_actual_pay)).getText().toString());
    }

    @Test
    public void withoutPayDataOnlyThisYearIsOfferedAndNoDataIsToasted() {
        Session.signIn("lina");
        HRSalaryActitity activity = openClassic();
        Spinner years = activity.findViewById(R.id.spinner_salary_search_year);

        // With no pay data the spinner holds only the current year.
        assertEquals(1, years.getCount());
        assertEquals(THIS_YEAR, years.getItemAtPosition(0));
        // The spinner is made non-clickable, so no other year can be picked.
        assertFalse(years.isClickable());
        assertEquals("暂无薪酬数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_salary_content)).getAdapter().getCount());
    }
}
