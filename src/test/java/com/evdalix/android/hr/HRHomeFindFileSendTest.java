/*
 * Robolectric tests drive the file-forwarding screen against a stub server. Each test runs on an
 * activity that setUp launches for the signed-in user, with a file url, title and type as extras.
 * A test types a name into the receiver field, clicks the search icon, may pick a result, and
 * clicks send. The first test reads the stored message back from the server store and checks it
 * field by field. The other two check that sending and searching are refused with the
 * receiver_cannot_empty toast when no pick is held or the field is empty.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static testsupport.Session.await;
import static testsupport.Session.pick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;
import testsupport.Session;

/** Forwarding a found file to a colleague: search the receiver by name, pick, send. */
@RunWith(RobolectricTestRunner.class)
public class HRHomeFindFileSendTest {
    /**
     * Session.drain is given "messages", the same collection name that the first test later looks
     * up in the server store.
     */
    @Rule
    public final TestRule requests = Session.drain("messages");

    /**
     * The server is kept so the tests can read its store and build the expected file url from the
     * same base.
     */
    private StubServer server;
    private Activity send;

    @Before
    public void setUp() {
        // signIn returns the stub server, which is then used both to build the file url and to
        // read messages back.
        server = Session.signIn("zhangwei");
        // The extra is built with server.url, and the first test compares the nested param url
        // against that same path, so the two must change together.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRHomeFindFileSend.class)
                .putExtra("url", server.url("/files/entry-guide.pdf")).putExtra("title", "员工入职办理指南").putExtra("type", "GUIDE");
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked at once.
        send = Robolectric.buildActivity(HRHomeFindFileSend.class, intent).setup().get();
    }

    @Test
    public void fileLinkIsSentToTheChosenColleague() {
        ((EditText) send.findViewById(R.id.edit_receiver_search)).setText("王芳");
        send.findViewById(R.id.image_receiver_search).performClick();
        // The assertion after the pick shows that choosing a row writes the chosen name back into
        // the search field.
        pick(0);
        assertEquals("王芳", ((EditText) send.findViewById(R.id.edit_receiver_search)).getText().toString());
        ((EditText) send.findViewById(R.id.edit_send_resume_content)).setText("请查阅入职指南");
        send.findViewById(R.id.btn_send_resume).performClick();
        // Sending ends by finishing the screen, so waiting for isFinishing makes sure the message
        // was handled before the store is read.
        await(send::isFinishing);

        // The message is found by the content typed into the note field, not by receiver.
        Map<String, Object> notice = server.store().find("messages", "content", "请查阅入职指南");
        // The stored receiver is the account id wangfang, not the display name 王芳 shown in the
        // field.
        assertEquals("wangfang", notice.get("to"));
        assertEquals("员工入职办理指南", notice.get("subject"));
        assertEquals("13", notice.get("moduleId"));
        // The file url sits two maps deep, in a "param" map inside the message's own "param" map.
        assertEquals(server.url("/files/entry-guide.pdf"), Store.sub(Store.sub(notice, "param"), "param").get("url"));
        assertEquals(send.getString(R.string.file_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingTheNameAfterAPickDropsThePick() {
        ((EditText) send.findViewById(R.id.edit_receiver_search)).setText("王芳");
        send.findViewById(R.id.image_receiver_search).performClick();
        pick(0);
        ((EditText) send.findViewById(R.id.edit_receiver_search)).setText("陈杰");
        send.findViewById(R.id.btn_send_resume).performClick();
        assertEquals(send.getString(R.string.receiver_cannot_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReceiverMustBeChosenFromTheSearch() {
        ((EditText) send.findViewById(R.id.edit_receiver_search)).setText("王芳");
        // A name that was typed but never searched counts as no receiver.
        send.findViewById(R.id.btn_send_resume).performClick();
        assertEquals(send.getString(R.string.receiver_cannot_empty), ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.image_receiver_search).performClick();
        // the search's reply is handled here, not in the next test: its list is closed unpicked
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The result list is closed without a pick, so the field keeps its typed text and no
        // receiver is held.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) send.findViewById(R.id.edit_receiver_search)).setText("");
        // With the field empty, a click on the search icon itself shows receiver_cannot_empty.
        send.findViewById(R.id.image_receiver_search).performClick();
        assertEquals(send.getString(R.string.receiver_cannot_empty), ShadowToast.getTextOfLatestToast());
    }
}
