/*
 * Follows a received wish from the gift screen to the thank-you reply. The test reads the stored
 * wish message and passes its sender account and text as the message list would. The gift screen
 * must show that text, and its thank button opens the reply screen addressed to the sender.
 * Submitting a reply stores a new message back to the sender with module 9, a fixed content line
 * and the reply text under param.param.url.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.Session;

/** A received wish (module 6 notice) is shown on the gift screen and thanked with a module 9 notice. */
@RunWith(RobolectricTestRunner.class)
public class HRBirthdayGiftActivityTest {
    @Rule
    public final TestRule requests = Session.drain("friends", "messages");

    @Test
    public void showsTheWishAndThanksItsSender() {
        Session.signIn("lina");
        // The wish payload sits two levels deep, param inside param; the wish text is under url
        // and the sender account under account.
        Map<?, ?> wish = (Map<?, ?>) ((Map<?, ?>) Session.server().store().find("messages", "id", "6001").get("param")).get("param");
        // as the message list opens a module 6 notice
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRBirthdayGiftActivity.class)
                .putExtra("sender", (String) wish.get("account")).putExtra("wishesContent", (String) wish.get("url"));
        HRBirthdayGiftActivity gift = Robolectric.buildActivity(HRBirthdayGiftActivity.class, intent).setup().get();
        assertEquals(wish.get("url"), ((TextView) gift.findViewById(R.id.text_birthday_wishes_content)).getText().toString());

        gift.findViewById(R.id.btn_thank_reply_submit).performClick();
        Intent thank = shadowOf(gift).getNextStartedActivity();
        // The thank button passes the original sender's account on as the one to be thanked.
        assertEquals("zhangwei", thank.getStringExtra("accountToBeThank"));
        HRBirthdayThankReplyActivity reply = Robolectric.buildActivity(HRBirthdayThankReplyActivity.class, thank).setup().get();
        ((EditText) reply.findViewById(R.id.edit_thank_reply_content)).setText("谢谢张总！");
        reply.findViewById(R.id.btn_thank_reply_submit).performClick();
        // Waits for the reply screen to finish, which happens after the send succeeds.
        Session.await(reply::isFinishing);

        assertEquals(reply.getString(R.string.reply_send_success), ShadowToast.getTextOfLatestToast());
        // The newest message row is the thank-you that was just sent.
        Map<String, Object> message = HRBirthdaySendWishesActivityTest.last(Session.server().store().table("messages"));
        assertEquals("zhangwei", message.get("to"));
        assertEquals("9", message.get("moduleId"));
        assertEquals("您送出的生日祝福收到了李娜的答谢，快去看看吧", message.get("content"));
        assertEquals("谢谢张总！", ((Map<?, ?>) ((Map<?, ?>) message.get("param")).get("param")).get("url"));
    }
}
