/*
 * Checks the list of followed friends whose birthday is coming and the screens it opens. With two
 * friends the rows are checked in order, nearest birthday first, with wording for today and the
 * day after. The row button opens the wish screen for that friend's account, a row tap opens the
 * colleague card and records the selected account, and the right title image opens the
 * followed-friends list. An account that follows nobody sees the no-birthdays header and an empty
 * list.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** The followed friends whose birthday is coming, each with a button that sends wishes; a row opens the card. */
@RunWith(RobolectricTestRunner.class)
public class HRBirthdayWishesActivityTest {
    @Rule
    public final TestRule requests = Session.drain("friends", "messages");

    @Test
    public void showsFriendsWithComingBirthdaysNearestFirstAndSendsWishesFromARow() {
        Session.signIn("zhangwei");
        HRBirthdayWishesActivity activity = Robolectric.buildActivity(HRBirthdayWishesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_hr_birthday_wishes);
        // Rows come from an asynchronous request, so the checks wait for two laid-out children.
        Session.await(() -> list.getChildCount() == 2);

        assertEquals(activity.getString(R.string.friends_birthday_upcoming), text(activity.findViewById(R.id.text_birthday_wishes_head)));
        assertEquals("李娜", text(list.getChildAt(0).findViewById(R.id.text_birthday_wishes_person_name)));
        // The expected date is read from the stored birthday, so the expected text follows
        // whatever birthdays the store holds.
        assertEquals("生日将在今天(" + monthDay("lina") + ")到来", text(list.getChildAt(0).findViewById(R.id.text_birthday_wishes_date)));
        assertEquals("生日将在后天(" + monthDay("wangfang") + ")到来", text(list.getChildAt(1).findViewById(R.id.text_birthday_wishes_date)));

        list.getChildAt(0).findViewById(R.id.btn_birthday_wishes_send).performClick();
        Intent wishes = shadowOf(activity).getNextStartedActivity();
        assertEquals(HRBirthdaySendWishesActivity.class.getName(), wishes.getComponent().getClassName());
        assertEquals("lina", wishes.getStringExtra("accountToSend"));

        // A row tap opens the card screen and sets the shared selected-account field that the card
        // screen reads.
        Session.clickRow(list.getChildAt(1));
        assertEquals(HRTongRenInfo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wangfang", config.AppConfig.selectedAccount);

        activity.rightImage.performClick();
        assertEquals(HRBirthdayFriendsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aColleagueWhoFollowsNobodySeesTheNoBirthdaysHeader() {
        Session.signIn("zhaolei");
        HRBirthdayWishesActivity activity = Robolectric.buildActivity(HRBirthdayWishesActivity.class).setup().get();
        TextView head = activity.findViewById(R.id.text_birthday_wishes_head);
        // The header starts empty and is filled only when the request returns, so a non-empty
        // header means loading is done.
        Session.await(() -> head.length() > 0);

        assertEquals(activity.getString(R.string.without_friends_birthday), text(head));
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_hr_birthday_wishes)).getCount());
    }

    /**
     * substring(5) drops the first five characters, leaving the month and day of a value written
     * as yyyy-MM-dd.
     */
    private String monthDay(String account) {
        return String.valueOf(Session.server().store().employee(account).get("birthday")).substring(5);
    }

    /**
     * Package-visible so other birthday tests can reuse it; it assumes the view is a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
