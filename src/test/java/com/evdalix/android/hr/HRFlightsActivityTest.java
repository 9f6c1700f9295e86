/*
 * Tests the staff ticket screen: its free ticket tab, its discount order tab, the order detail,
 * and the empty view. The tests sign in, open the activity, and switch tabs by tapping the
 * discount tickets label. The `loadedList` helper waits until a list has rows before any assertion
 * reads them.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.await;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Session;

/** Staff tickets (free tickets, discount orders) and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class HRFlightsActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The view is looked up again on each check because the list may only be added after a tab
     * switch. A list with no laid-out children is treated as not loaded yet.
     */
    private static ListView loadedList(HRFlightsActivity activity, int listId) {
        await(() -> {
            ListView list = activity.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return activity.findViewById(listId);
    }

    /**
     * Opens the screen already switched to the discount order tab.
     */
    private static HRFlightsActivity openOrders(String account) {
        Session.signIn(account);
        HRFlightsActivity activity = Robolectric.buildActivity(HRFlightsActivity.class).setup().get();
        activity.findViewById(R.id.text_employee_discount_tickets).performClick();
        return activity;
    }

    @Test
    public void freeTicketsThenDiscountOrdersNewestFirst() {
        Session.signIn("zhangwei");
        HRFlightsActivity activity = Robolectric.buildActivity(HRFlightsActivity.class).setup().get();

        View free = loadedList(activity, R.id.list_employee_free_tickets_content).getChildAt(0);
        assertEquals("2025年度", text(free, R.id.text_free_tickets_year));
        assertEquals("1", text(free, R.id.text_segmentNum));

        activity.findViewById(R.id.text_employee_discount_tickets).performClick();
        ListView orders = loadedList(activity, R.id.list_employee_discount_tickets_content);
        assertEquals(2, orders.getAdapter().getCount());
        // The not-yet-issued order is first and the issued one second, the newest-first order the
        // test name states.
        assertEquals("未出票", text(orders.getChildAt(0), R.id.text_ticketStatus));
        assertEquals("已出票", text(orders.getChildAt(1), R.id.text_ticketStatus));
        // The underline of the discount tab is selected once that tab is shown.
        assertTrue(activity.findViewById(R.id.view_discount_tickets_line).isSelected());
    }

    @Test
    public void anOrderOpensItsDetail() {
        HRFlightsActivity activity = openOrders("zhangwei");
        ListView orders = loadedList(activity, R.id.list_employee_discount_tickets_content);
        orders.performItemClick(orders.getChildAt(0), 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The detail activity is built from the intent the list started, so it sees the same
        // extras the app would pass.
        HRFlightsDetailActvity detail = Robolectric.buildActivity(HRFlightsDetailActvity.class, next).setup().get();
        assertEquals("临江-上海", text(detail.getWindow().getDecorView(), R.id.text_flight_detail_city));
        assertEquals("待出票", text(detail.getWindow().getDecorView(), R.id.text_flight_detail_ticketStatus));
        assertEquals("张伟,刘敏", text(detail.getWindow().getDecorView(), R.id.text_flight_detail_userNames));
        assertEquals("否", text(detail.getWindow().getDecorView(), R.id.text_flight_detail_book));
    }

    @Test
    public void anEmployeeWithoutOrdersSeesTheEmptyView() {
        HRFlightsActivity activity = openOrders("lina");
        // The no-data view is found in the list's parent, and the test passes only once it becomes
        // visible.
        await(() -> activity.findViewById(R.id.list_employee_discount_tickets_content) != null
                && ((View) activity.findViewById(R.id.list_employee_discount_tickets_content).getParent())
                .findViewById(R.id.text_no_data).getVisibility() == View.VISIBLE);
    }
}
