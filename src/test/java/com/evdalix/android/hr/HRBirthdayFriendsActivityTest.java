/*
 * Checks the followed-friends list and the colleague search that follows someone, both against the
 * stub server's friends table. The first test removes a friend through the swipe menu's button. It
 * then follows a colleague found by keyword and checks both the button label and the stored row.
 * The second test checks that a blank keyword only raises a toast, and that pressing the button
 * for an already followed colleague adds no row. search() types a keyword and returns the single
 * result's button; friendOf() looks up a friends row by both employee ids.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.Session;

/** The followed friends (swipe to unfollow) and the colleague search that follows someone new. */
@RunWith(RobolectricTestRunner.class)
public class HRBirthdayFriendsActivityTest {
    @Rule
    public final TestRule requests = Session.drain("friends", "messages");

    @Test
    public void unfollowsAFriendBySwipeMenuAndFollowsAFoundColleague() {
        Session.signIn("zhangwei");
        HRBirthdayFriendsActivity friends = Robolectric.buildActivity(HRBirthdayFriendsActivity.class).setup().get();
        SwipeMenuListView list = friends.findViewById(R.id.swipelist_birthday_my_friends);
        Session.await(() -> list.getChildCount() == 2);
        // Reuses the text helper from the wishes test; the second row's company line is checked
        // before that row is removed.
        assertEquals("远景集团-人力资源部", HRBirthdayWishesActivityTest.text(list.getChildAt(1).findViewById(R.id.text_birthday_my_friends_company)));

        // the row's delete button under the slid-away row
        ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        // The adapter count drops to one once the unfollow returns, and the stored pair is gone.
        Session.await(() -> list.getAdapter().getCount() == 1);
        assertNull(friendOf("E0010001", "E0010003"));

        // The right title image opens the add screen, which is built from the intent it started.
        friends.rightImage.performClick();
        HRBirthdayFriendsAddActivity add = Robolectric.buildActivity(HRBirthdayFriendsAddActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        Button follow = search(add, "陈");
        // A colleague who is not yet followed shows the add label before the click.
        assertEquals(add.getString(R.string.common_add), follow.getText().toString());
        follow.performClick();
        Session.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(add.getString(R.string.add_friends_success), ShadowToast.getTextOfLatestToast());
        // After a successful follow the same button switches to the already-added label.
        assertEquals(add.getString(R.string.has_added), follow.getText().toString());
        assertEquals("E0010004", friendOf("E0010001", "E0010004").get("friendId"));
    }

    @Test
    public void anEmptyKeywordAndAnAlreadyFollowedColleagueSendNothing() {
        Session.signIn("zhangwei");
        HRBirthdayFriendsAddActivity add = Robolectric.buildActivity(HRBirthdayFriendsAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_friends_add_search)).setText("  ");
        add.findViewById(R.id.image_friends_add_search).performClick();
        assertEquals(add.getString(R.string.roster_search_toast_info), ShadowToast.getTextOfLatestToast());

        Button followed = search(add, "王芳");
        assertEquals(add.getString(R.string.has_added), followed.getText().toString());
        // The table size is taken before the click, so an equal size afterwards shows that no
        // friends row was written.
        int friends = Session.server().store().table("friends").size();
        followed.performClick();
        assertEquals(add.getString(R.string.has_added), ShadowToast.getTextOfLatestToast());
        assertEquals(friends, Session.server().store().table("friends").size());
    }

    /** Searches for the keyword and returns the follow button of the one colleague found. */
    private static Button search(HRBirthdayFriendsAddActivity add, String keyword) {
        ((EditText) add.findViewById(R.id.edit_friends_add_search)).setText(keyword);
        add.findViewById(R.id.image_friends_add_search).performClick();
        ListView found = add.findViewById(R.id.list_birthday_friends_add);
        Session.await(() -> found.getChildCount() == 1);
        // The toast is cleared once the results are shown, so a later toast check sees only what
        // the button click produced.
        ShadowToast.reset();
        return found.getChildAt(0).findViewById(R.id.btn_birthday_friends_add);
    }

    /**
     * Scans the employee's friends rows and returns the one whose friendId matches; returns null
     * when that pair is not stored.
     */
    private Map<String, Object> friendOf(String employee, String friend) {
        for (Map<String, Object> f : Session.server().store().where("friends", "emplid", employee)) {
            if (friend.equals(f.get("friendId"))) {
                return f;
            }
        }
        return null;
    }
}
