/*
 * Exercises the opinion list, the opinion detail and the editor under Robolectric in a 480 by 1600
 * dp window, against a server whose shared store the tests read and change directly. Rows are
 * seeded under the store's lock and then found on screen by their text. The detail and the editor
 * are built from the intents that the earlier screen starts, because the test launches each one
 * itself. Each outcome is checked both in the store and through toasts, started intents or result
 * intents.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.await;
import static testsupport.Session.clickRow;
import static testsupport.Session.findText;
import static testsupport.Session.pick;
import static testsupport.Session.rowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;
import testsupport.Session;

/** The opinion list, an opinion with its replies and posting an opinion or a reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class HRListenerTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * This is the server that Session.signIn returns; tests use it to seed and inspect its store.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Session.signIn("zhangwei");
    }

    private Map<String, Object> addRemark(String account, String text) {
        // The id from nextId and the insert are both made under the lock, so the server never
        // answers a request in between them.
        synchronized (server.store().lock()) {
            // A new opinion goes under topic 2 with empty replies and readBy lists; 7100 is passed
            // to nextId with the table name.
            return server.store().add("remarks", Store.row("id", server.store().nextId("remarks", 7100), "account", account,
                    "topic", "2", "text", text, "date", "2099-01-01 00:00:00", "replies", new ArrayList<>(), "readBy", new ArrayList<>()));
        }
    }

    /** The list as the editor opens it after a home-launched post: page 1 fetched from the server. */
    private Activity openList(String shownText) {
        // With firstGetData set, the list loads page 1 on create; the wait on shownText makes sure
        // that page is drawn before the caller acts on it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRListenerActivity.class).putExtra("firstGetData", true);
        Activity list = Robolectric.buildActivity(HRListenerActivity.class, intent).setup().get();
        await(() -> findText(list.getWindow().getDecorView(), shownText) != null);
        return list;
    }

    /** Long-presses the row showing text and picks "delete" in the menu. */
    private static void deleteRow(Activity screen, int listId, String text) {
        ListView list = screen.findViewById(listId);
        View row = rowOf(findText(screen.getWindow().getDecorView(), text));
        // The listener is called directly, with the row's list position passed as both position
        // and id; pick(0) then chooses the first menu entry.
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        pick(0);
    }

    @Test
    public void ownOpinionPulledInByARefreshIsDeletedFromTheList() {
        Activity list = openList("建议在办公区增加绿植。");
        // The remark is added after the list has loaded, so only a refresh can bring it on screen.
        Map<String, Object> mine = addRemark("zhangwei", "这条意见将被删除");
        // a pull down that starts on a row does not open that row and refreshes the list (the stand-in, its store
        // held, answers once the touch is over)
        ListView rows = list.findViewById(R.id.xlist_hr_interact_content);
        // The touch starts 10 px below the row's top, which is inside the row holding the first
        // opinion.
        float y = rowOf(findText(rows, "建议在办公区增加绿植。")).getTop() + 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        synchronized (server.store().lock()) {
            for (int i = 0; i < actions.length; i++) {
                // Events are 50 ms apart and y grows by 50 px for each of the three moves; for the
                // up event (i = 4) Math.min gives 3, so the finger lifts 150 px below where it
                // started.
                rows.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, y + Math.min(i, 3) * 50, 0));
                Session.idle(50);
            }
            Session.idle(500); // a tap's click would come a moment after the finger is up
            // No activity was started, which means the pull did not count as a tap on the row it
            // began on.
            assertNull(shadowOf(list).getNextStartedActivity());
        }
        // Once the lock is released the refresh can answer, and the newly added remark appears.
        await(() -> findText(list.getWindow().getDecorView(), "这条意见将被删除") != null);
        deleteRow(list, R.id.xlist_hr_interact_content, "这条意见将被删除");
        await(() -> findText(list.getWindow().getDecorView(), "这条意见将被删除") == null);
        // The deletion is confirmed in the store by id as well as on screen and by the success
        // toast.
        assertNull(server.store().find("remarks", "id", (String) mine.get("id")));
        assertEquals(list.getString(R.string.common_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void someoneElsesOpinionCannotBeDeleted() {
        Map<String, Object> hers = addRemark("lina", "李娜的意见不能被他人删除");
        // The remark is added before the list opens, so it is already in page 1.
        Activity list = openList("李娜的意见不能被他人删除");
        deleteRow(list, R.id.xlist_hr_interact_content, "李娜的意见不能被他人删除");
        assertEquals(list.getString(R.string.vote_info_can_delete), ShadowToast.getTextOfLatestToast());
        // The refusal toast together with the row still being in the store shows that another
        // account's opinion is left as it was.
        assertNotNull(server.store().find("remarks", "id", (String) hers.get("id")));
    }

    @Test
    public void opinionDetailShowsItsRepliesAndDeletesOwnReply() {
        Map<String, Object> remark = server.store().find("remarks", "id", "7003");
        synchronized (server.store().lock()) {
            // One reply by the signed-in account is added to seeded remark 7003, so the detail has
            // a reply it may delete.
            Store.rows(remark, "replies").add(Store.row("id", "8999", "account", "zhangwei", "toName", "王芳",
                    "text", "这条回复将被删除", "date", "2099-01-01 00:00:00"));
        }
        Activity list = openList("建议增加补充医疗保险的报销范围。");
        clickRow(findText(list.getWindow().getDecorView(), "建议增加补充医疗保险的报销范围。"));
        // The list only records the intent, so the test builds the detail from that intent itself.
        Intent intent = shadowOf(list).getNextStartedActivity();

        Activity detail = Robolectric.buildActivity(HRListenerDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        await(() -> findText(screen, "这条回复将被删除") != null);
        assertNotNull(findText(screen, "赞同,门诊也应纳入。"));
        assertNotNull(findText(screen, "王芳（人力资源部）"));
        assertEquals(0, ((ListView) detail.findViewById(R.id.xlist_hr_listener_replay)).getChildAt(0).getHeight());

        deleteRow(detail, R.id.xlist_hr_listener_replay, "这条回复将被删除");
        await(() -> findText(screen, "这条回复将被删除") == null);
        // After the added reply is deleted, the remark's two seeded replies remain, and the
        // counter on screen shows the same 2.
        assertEquals(2, Store.rows(remark, "replies").size());
        assertEquals("2", ((TextView) detail.findViewById(R.id.text_listener_detail_reply_num)).getText().toString());
    }

    @Test
    public void newOpinionIsPostedUnderTheChosenTopic() {
        // fromLaunch opens the editor the way the home launch does, as in
        // postingNeedsTextAndATopic.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRListenerCommonEditActivity.class).putExtra("fromLaunch", true);
        Activity editor = Robolectric.buildActivity(HRListenerCommonEditActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_content)).setText("建议食堂增加晚餐供应");
        editor.findViewById(R.id.text_topic_type).performClick();
        // The second entry in the topic menu is the one stored as topic 2, as the assertion below
        // checks.
        pick(1);
        editor.findViewById(R.id.btn_submit).performClick();
        // The test waits for the editor to finish, so the store is read only after the post has
        // been answered.
        await(editor::isFinishing);

        Map<String, Object> posted = server.store().find("remarks", "text", "建议食堂增加晚餐供应");
        assertEquals("zhangwei", posted.get("account"));
        assertEquals("2", posted.get("topic"));
        // The result intent carries submitSuccess for the screen that opened the editor.
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("submitSuccess", false));
    }

    @Test
    public void postingNeedsTextAndATopic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRListenerCommonEditActivity.class).putExtra("fromLaunch", true);
        Activity editor = Robolectric.buildActivity(HRListenerCommonEditActivity.class, intent).setup().get();
        // With neither text nor topic, the text check is the one that fails first.
        editor.findViewById(R.id.btn_submit).performClick();
        assertEquals(editor.getString(R.string.launch_comment_submit_error), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.edit_content)).setText("没有选择话题的意见");
        // With text but no topic, the topic check shows its own message.
        editor.findViewById(R.id.btn_submit).performClick();
        assertEquals(editor.getString(R.string.hint_topic_type), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reaches the store.
        assertNull(server.store().find("remarks", "text", "没有选择话题的意见"));
    }

    @Test
    public void replyIsAddedUnderTheOpinionAndMarksItUnreadForOthers() {
        Map<String, Object> remark = server.store().find("remarks", "id", "7001");
        Activity list = openList("建议在办公区增加绿植。");
        clickRow(findText(list.getWindow().getDecorView(), "建议在办公区增加绿植。"));
        Activity detail = Robolectric.buildActivity(HRListenerDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> findText(detail.getWindow().getDecorView(), "已安排行政部门落实。") != null);
        // The title bar's right button starts the reply editor with an intent built for this
        // opinion.
        detail.findViewById(R.id.btn_title_right).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(HRListenerCommonEditActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_content)).setText("绿植已采购到位");
        editor.findViewById(R.id.btn_submit).performClick();
        await(editor::isFinishing);
        // Robolectric does not deliver results between built activities, so the editor's result is
        // handed to the detail, which then shows the new reply.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        await(() -> findText(detail.getWindow().getDecorView(), "绿植已采购到位") != null);

        List<Map<String, Object>> replies = Store.rows(remark, "replies");
        Map<String, Object> reply = replies.get(replies.size() - 1);
        assertEquals("绿植已采购到位", reply.get("text"));
        // The reply is addressed to the opinion's author, stored as toName.
        assertEquals("李娜", reply.get("toName"));
        // readBy is reset to only the replier, so the opinion reads as unread for every other
        // account.
        assertEquals(List.of("zhangwei"), remark.get("readBy"));
    }
}
