/*
 * Checks the gallery screen of friends with coming birthdays for three accounts. One account has
 * two such friends. One is given a single friend by adding a friends row before the screen opens.
 * One has none. The name above the gallery follows the selected card, and the send button passes
 * that friend's account on. With no birthdays the empty layout is visible and the gallery layout
 * is gone.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import testsupport.Session;

/** The gallery of friends with coming birthdays; the one in the middle gets the wishes. */
@RunWith(RobolectricTestRunner.class)
public class HRBirthdayWishesActivityNewTest {
    @Rule
    public final TestRule requests = Session.drain("friends", "messages");

    @Test
    public void startsOnTheSecondFriendAndSendsWishesToTheOneScrolledToTheMiddle() {
        Session.signIn("zhangwei");
        HRBirthdayWishesActivityNew activity = Robolectric.buildActivity(HRBirthdayWishesActivityNew.class).setup().get();
        TextView name = activity.findViewById(R.id.text_birthday_name);
        RecyclerView gallery = activity.findViewById(R.id.recycle_birthday_gallery);
        // Once both cards are laid out, the second friend is selected first, so the name shows
        // that friend.
        Session.await(() -> gallery.getChildCount() == 2);
        assertEquals("王芳", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_without_friends_birthday).getVisibility());

        // a tap on the first card scrolls it into the middle, which selects it
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();
        Session.await(() -> "李娜".equals(name.getText().toString()));
        activity.findViewById(R.id.btn_send_birthday_wishes).performClick();
        // The send button passes the account of the card now in the middle, not the one selected
        // at start.
        assertEquals("lina", shadowOf(activity).getNextStartedActivity().getStringExtra("accountToSend"));
    }

    @Test
    public void aSingleComingBirthdayIsShown() {
        Session.signIn("chenjie");
        // The row is added before the screen is built so that its first load already includes this
        // friend.
        Session.server().store().add("friends", Store.row("emplid", "E0010004", "friendId", "E0010002"));
        HRBirthdayWishesActivityNew activity = Robolectric.buildActivity(HRBirthdayWishesActivityNew.class).setup().get();
        TextView name = activity.findViewById(R.id.text_birthday_name);
        Session.await(() -> "李娜".equals(name.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_without_friends_birthday).getVisibility());
    }

    @Test
    public void withoutComingBirthdaysTheNoFriendsPageShows() {
        Session.signIn("zhaolei");
        HRBirthdayWishesActivityNew activity = Robolectric.buildActivity(HRBirthdayWishesActivityNew.class).setup().get();
        View none = activity.findViewById(R.id.layout_without_friends_birthday);
        Session.await(() -> none.getVisibility() == View.VISIBLE);
        // With nothing to show, the gallery layout is gone as well, not just covered by the empty
        // page.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_friends_birthday).getVisibility());
    }
}
