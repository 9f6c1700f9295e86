/*
 * Checks the leave balance screen against the server's seeded leave data. open signs in an
 * account, builds the screen with roster_enable set, and waits until the annual leave text no
 * longer starts with --. One test adds a record dated today and checks the balance, the record row
 * and the request button. The other checks how days taken beyond the annual allowance come out of
 * reward leave.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stubserver.Store;
import stubserver.StubServer;
import testsupport.Session;

/** Leave balance and records (HRMeVacationActivity, opened from the home grid). */
@RunWith(RobolectricTestRunner.class)
public class HRMeVacationActivityTest {
    @Rule
    public final TestRule requests = Session.drain("leaveRecords");

    @BeforeClass
    public static void startServer() {
        // The server starts once for the class; each test picks its account in open.
        StubServer.start();
    }

    private static Activity open(String account) {
        Session.signIn(account);
        Intent intent = new Intent().putExtra("roster_enable", true);
        Activity a = Robolectric.buildActivity(HRMeVacationActivity.class, intent).setup().get();
        // The balance text starts with -- until the server answers, so this wait marks the first
        // load as finished.
        Session.await("the balance", () -> !text(a, R.id.text_vacation_annual_leave_days).startsWith("--"));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceAndRecordsAndOpensTheRequestScreen() {
        // zhangwei: 15 annual + 3 reward days, 5 taken; an approved record of 2025 and one of this year
        String today = LocalDate.now().toString();
        // The record begins and ends today, so it falls in this year's list on whatever day the
        // test runs.
        Session.server().store().add("leaveRecords", Store.row("emplid", "E0010001", "type", "ANL", "begin", today,
                "end", today, "days", "1", "state", "approved"));
        Activity a = open("zhangwei");
        assertEquals("年假：15天", text(a, R.id.text_vacation_annual_leave_days));
        // 15 annual days less the 5 taken leaves 10, and the taken days do not touch reward leave,
        // which stays at 3.
        assertEquals("剩余：10天", text(a, R.id.text_vacation_annual_leave_days_left));
        assertEquals("奖励假：3天", text(a, R.id.text_vacation_reward_leave_days));
        assertEquals("剩余：3天", text(a, R.id.text_vacation_reward_leave_days_left));

        ListView list = a.findViewById(R.id.list_vacation_record);
        Session.await("the records", () -> list.getAdapter() != null);
        assertEquals("本年度休假记录", text(a, R.id.text_vacation_record));
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 is built straight from the adapter rather than from the laid-out list.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("年休假", ((TextView) row.findViewById(R.id.text_vacation_record_pin)).getText().toString());
        assertEquals("1天", ((TextView) row.findViewById(R.id.text_vacation_record_day)).getText().toString());
        assertEquals(today + "至" + today, ((TextView) row.findViewById(R.id.text_vacation_record_time)).getText().toString());

        a.findViewById(R.id.btn_vacation_want_to_leave).performClick();
        assertEquals(HRMeVacationEditActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void takenDaysBeyondAnnualLeaveUseUpRewardLeave() {
        // wangfang this year: 5 annual + 3 reward days, 7 taken, no records
        Activity a = open("wangfang");
        // 7 days taken against 5 annual days empties annual leave; the other 2 days come off the 3
        // reward days, leaving 1.
        assertEquals("剩余：0天", text(a, R.id.text_vacation_annual_leave_days_left));
        assertEquals("剩余：1天", text(a, R.id.text_vacation_reward_leave_days_left));
        // The records load after the balance, so the test waits for the empty-list heading instead
        // of reading it at once.
        Session.await("the records", () -> text(a, R.id.text_vacation_record).equals("本年度暂无休假记录"));
    }
}
