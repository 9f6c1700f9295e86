/*
 * Covers the two ways of sending a resume: as an in-app notice (HRSendResumeActivity) and as an
 * e-mail (SendResumeByEmailActivity). Each test signs in, searches for a receiver, types text and
 * taps send. Because sending is asynchronous, it then waits for the server-side log row (oprflag 4
 * for a notice, 5 for an e-mail) before reading the server tables. One test reaches both screens
 * from a colleague's resume through its transmit menu. The last test checks the toasts that stop a
 * send when input is missing.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import config.AppConfig;
import testsupport.Session;

/** Forwarding one's resume inside the app or e-mailing it; receiver search and the checks before sending. */
@RunWith(RobolectricTestRunner.class)
public class HRSendResumeActivityTest {
    /** The notices sent here would show in other tests' message lists. */
    @Rule
    public final TestRule requests = Session.drain("messages", "perLogs", "resumeEmails");

    /**
     * With fromTongRen set to false, the screen sends the signed-in user's own resume.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("fromTongRen", false)).setup().get();
    }

    /** Types the name, taps the search icon and picks the first person found. */
    private static void pickReceiver(Activity a, int editId, int searchId, String name) {
        ((EditText) a.findViewById(editId)).setText(name);
        // Searching is what turns the typed name into a chosen person; typed text on its own does
        // not count as a receiver.
        a.findViewById(searchId).performClick();
        // Session.pick(0) chooses the first entry in the result list that the search shows.
        Session.pick(0);
        // The field must still show the name after the pick, so a search that found nobody fails
        // here and not later at send time.
        assertEquals(name, ((TextView) a.findViewById(editId)).getText().toString());
    }

    /**
     * The unchecked cast is needed because the notice's nested param maps come back as Object.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void resumeForwardedToAColleagueArrivesAsANoticeAndIsLogged() {
        Session.signIn("zhangwei");
        HRSendResumeActivity activity = open(HRSendResumeActivity.class);
        pickReceiver(activity, R.id.edit_receiver_search, R.id.image_receiver_search, "李娜");
        ((EditText) activity.findViewById(R.id.edit_send_resume_content)).setText("请查收");
        activity.findViewById(R.id.btn_send_resume).performClick();

        // The perLogs row with oprflag 4 is written when the forward finishes, so the toast and
        // the finishing state are only checked after it appears.
        await(() -> !Session.rows("perLogs", "oprflag", "4").isEmpty());
        assertEquals("简历发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Messages with moduleId 2 are resume notices; the filter keeps only the one addressed to
        // the picked receiver's account.
        Map<String, Object> notice = Session.rows("messages", "moduleId", "2").stream()
                .filter(m -> "lina".equals(m.get("to"))).findFirst().get();
        assertEquals("请查收", notice.get("content"));
        // The payload sits two levels deep: notice.param.param.
        Map<String, Object> param = (Map<String, Object>) ((Map<String, Object>) notice.get("param")).get("param");
        // Both employID and account belong to the sender, because this screen forwards the user's
        // own resume.
        assertEquals("E0010001", param.get("employID"));
        assertEquals("zhangwei", param.get("account"));
        // The log stores the receiver's employee id in transferTo, not their account.
        assertEquals("E0010002", Session.rows("perLogs", "oprflag", "4").get(0).get("transferTo"));
    }

    @Test
    public void resumeEmailedToAColleaguesRegisteredAddress() {
        Session.signIn("zhangwei");
        SendResumeByEmailActivity activity = open(SendResumeByEmailActivity.class);
        // The subject is filled in ahead of time from the signed-in employee's name.
        assertEquals("标题：   张伟的电子简历，请查收。", ((TextView) activity.findViewById(R.id.text_email_title)).getText().toString());
        pickReceiver(activity, R.id.edit_email_receiver, R.id.image_email_receiver_search, "王芳");
        ((EditText) activity.findViewById(R.id.edit_send_resume_email_content)).setText("您好");
        activity.findViewById(R.id.btn_send_resume_email).performClick();

        // Sending an e-mail writes a perLogs row with oprflag 5; the result dialog is read only
        // after that row exists.
        await(() -> !Session.rows("perLogs", "oprflag", "5").isEmpty());
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // The result dialog names the address the server holds for the picked colleague.
        assertEquals("简历已发送至wangfang@corp.example", shadowOf(result).getMessage().toString());
        List<Map<String, Object>> mails = Session.rows("resumeEmails", "to", "wangfang");
        assertEquals("您好", mails.get(0).get("content"));
        // resumeOf records whose resume was attached, here the sender's own.
        assertEquals("E0010001", mails.get(0).get("resumeOf"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aColleaguesResumeIsForwardedAndEmailedAsTheirs() {
        Session.signIn("zhangwei");
        // The static searchAccount names the colleague whose resume the next screen shows, so it
        // must be set before that screen is built.
        AppConfig.searchAccount = "wangfang";
        TongRenResumeActivity resume = Robolectric.buildActivity(TongRenResumeActivity.class).setup().get();
        // The name field fills only when the colleague's resume has loaded; the transmit menu is
        // used only after that.
        await(() -> ((TextView) resume.findViewById(R.id.text_resume_personal_name)).length() > 0);
        // Option 0 of the transmit dialog opens the in-app forward screen, carrying the
        // colleague's details in its intent.
        HRSendResumeActivity forward = Robolectric.buildActivity(HRSendResumeActivity.class, transmit(resume, 0)).setup().get();
        // With no text typed, the hint names the colleague. The send below therefore goes out with
        // the hint's meaning and no typed content.
        assertEquals("王芳的简历，请查收", ((TextView) forward.findViewById(R.id.edit_send_resume_content)).getHint().toString());
        pickReceiver(forward, R.id.edit_receiver_search, R.id.image_receiver_search, "赵磊");
        forward.findViewById(R.id.btn_send_resume).performClick();
        await(() -> !Session.rows("messages", "to", "zhaolei").isEmpty());
        Map<String, Object> notice = Session.rows("messages", "to", "zhaolei").get(0);
        assertEquals("zhangwei", notice.get("from"));
        // The employID in the notice is the colleague's, while from stays the signed-in sender.
        assertEquals("E0010003", ((Map<String, Object>) ((Map<String, Object>) notice.get("param")).get("param")).get("employID"));

        // Option 2 of the same dialog opens the e-mail screen for the colleague's resume.
        SendResumeByEmailActivity email = Robolectric.buildActivity(SendResumeByEmailActivity.class, transmit(resume, 2)).setup().get();
        pickReceiver(email, R.id.edit_email_receiver, R.id.image_email_receiver_search, "赵磊");
        ((EditText) email.findViewById(R.id.edit_send_resume_email_content)).setText("您好");
        email.findViewById(R.id.btn_send_resume_email).performClick();
        await(() -> !Session.rows("resumeEmails", "to", "zhaolei").isEmpty());
        assertEquals("E0010003", Session.rows("resumeEmails", "to", "zhaolei").get(0).get("resumeOf"));
    }

    /** Taps the resume's transmit icon and the option at item; returns the screen it opens. */
    private static Intent transmit(Activity resume, int item) {
        // Tapping the icon shows a list dialog; the chosen item decides which screen opens.
        resume.findViewById(R.id.image_resume_transmit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Session.started returns the intent the resume screen fired, which the caller then uses
        // to build the next activity.
        return Session.started(resume);
    }

    @Test
    public void nothingIsSentWithoutAPickedReceiverOrAnEmailText() {
        Session.signIn("zhangwei");
        HRSendResumeActivity forward = open(HRSendResumeActivity.class);
        ((EditText) forward.findViewById(R.id.edit_receiver_search)).setText("陈杰");
        // The name was typed but never searched, so no receiver is picked and the send stops with
        // a toast.
        forward.findViewById(R.id.btn_send_resume).performClick();
        assertEquals("接收人不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) forward.findViewById(R.id.edit_receiver_search)).setText("查无此人");
        // Searching for a name that does not exist ends in a not-found toast, which arrives after
        // the server replies.
        forward.findViewById(R.id.image_receiver_search).performClick();
        await(() -> "未找到该员工".equals(ShadowToast.getTextOfLatestToast()));

        SendResumeByEmailActivity email = open(SendResumeByEmailActivity.class);
        pickReceiver(email, R.id.edit_email_receiver, R.id.image_email_receiver_search, "陈杰");
        // The receiver is picked but the body is empty, so the e-mail is blocked before any
        // request is sent.
        email.findViewById(R.id.btn_send_resume_email).performClick();
        assertEquals("请输入邮件内容", ShadowToast.getTextOfLatestToast());
        // Nothing reached the server tables from either screen for this receiver.
        assertTrue(Session.rows("messages", "to", "chenjie").isEmpty());
        assertTrue(Session.rows("resumeEmails", "to", "chenjie").isEmpty());
    }
}
