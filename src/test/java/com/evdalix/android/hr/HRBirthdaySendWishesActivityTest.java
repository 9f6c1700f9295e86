/*
 * Sends birthday wishes through the send screen and inspects the message the stub server stored.
 * send() opens the screen for an account, clears earlier toasts, types the wish, submits and waits
 * for a toast. Each check therefore reads the outcome of one submit. A stored wish has the
 * receiver under to, the sender under from, module 6, a fixed content line, and the sender account
 * and wish text in param.param.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import testsupport.Session;

/** A birthday wish goes out as a module 6 notice to the friend's account. */
@RunWith(RobolectricTestRunner.class)
public class HRBirthdaySendWishesActivityTest {
    @Rule
    public final TestRule requests = Session.drain("friends", "messages");

    @Test
    public void sendsTheTypedWishToTheFriendAndCloses() {
        Session.signIn("zhangwei");
        // The activity is returned after the toast, so its finishing state reflects the submit.
        HRBirthdaySendWishesActivity activity = send("lina", "生日快乐，天天开心");

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.wishes_send_success), ShadowToast.getTextOfLatestToast());
        Map<String, Object> message = last(Session.server().store().table("messages"));
        assertEquals("lina", message.get("to"));
        assertEquals("zhangwei", message.get("from"));
        assertEquals("6", message.get("moduleId"));
        assertEquals("您好，张伟给您送来了生日祝福", message.get("content"));
        Map<?, ?> param = (Map<?, ?>) ((Map<?, ?>) message.get("param")).get("param");
        assertEquals("zhangwei", param.get("account"));
        assertEquals("生日快乐，天天开心", param.get("url"));
    }

    @Test
    public void anEmptyWishSendsTheHintTextAndAWishToNoAccountIsRefused() {
        Session.signIn("zhangwei");
        // Counted before both sends, so the final count shows how many of the two were stored.
        int before = Session.server().store().table("messages").size();
        send("wangfang", "  ");
        Map<?, ?> param = (Map<?, ?>) ((Map<?, ?>) last(Session.server().store().table("messages")).get("param")).get("param");
        // A wish of only spaces is sent as the hint text from resources instead of the blank text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.birthday_wishes_send_hint), param.get("url"));

        // the gallery passes "" before its list has loaded
        HRBirthdaySendWishesActivity refused = send("", "生日快乐");
        assertFalse(refused.isFinishing());
        assertEquals(refused.getString(R.string.wishes_send_failed), ShadowToast.getTextOfLatestToast());
        // Only the blank wish added a row; the send to an empty account stored nothing, so the
        // count is one above its start.
        assertEquals(before + 1, Session.server().store().table("messages").size());
    }

    private static HRBirthdaySendWishesActivity send(String account, String wish) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRBirthdaySendWishesActivity.class)
                .putExtra("accountToSend", account);
        HRBirthdaySendWishesActivity activity = Robolectric.buildActivity(HRBirthdaySendWishesActivity.class, intent).setup().get();
        // Clears toasts from earlier sends so the wait below needs a toast from this submit.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.edit_send_wishes_content)).setText(wish);
        activity.findViewById(R.id.btn_send_wishes_submit).performClick();
        Session.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /**
     * Takes the final row as the newest message; an empty table makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    static Map<String, Object> last(List<Map<String, Object>> table) {
        return table.get(table.size() - 1);
    }
}
