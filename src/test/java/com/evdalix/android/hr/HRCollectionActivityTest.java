/*
 * Tests the collection screen against stub server rows. Each test starts from the same state: the
 * signed-in account, one message row added to the "collections" table and the activity opened. The
 * list then shows that row next to one found file already in the store. The tests check each row's
 * source label, opening a row by its type or module, forwarding and deleting through the
 * long-press menu, title search, and the swipe-to-reveal delete button. The `swipe` helper drives
 * the swipe with raw touch events.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;
import testsupport.Session;

/** My collection - the list with its sources, search, opening by module, forwarding and deleting. */
@RunWith(RobolectricTestRunner.class)
public class HRCollectionActivityTest {
    /**
     * Unlike the other tests, this rule is given the "collections" table, the one every test here
     * adds to or deletes from.
     */
    @Rule
    public final TestRule requests = Session.drain("collections");

    private HRCollectionActivity collection;
    private ListView list;

    @BeforeClass
    public static void startServer() {
        Session.server();
    }

    @Before
    public void open() {
        Session.signIn("zhangwei");
        // a notice collected from the service window: the about-us module
        Map<String, Object> param = Store.row("msg_type", "1", "module_id", "12",
                "param", Store.row("account", "", "url", ""));
        // The message row's `param` names module "12". The click test below expects that module to
        // open the about-us screen, and expects the row to be labelled as coming from the service
        // window.
        Session.server().store().add("collections", Store.row("id", "CL0900", "account", "zhangwei",
                "type", "MESSAGE", "refId", "1102", "typeCode", "12", "title", "HR在线新版本介绍",
                "content", "了解HR在线的新功能。", "date", java.time.LocalDate.now().toString(), "param", param));
        collection = Robolectric.buildActivity(HRCollectionActivity.class).setup().get();
        list = collection.findViewById(R.id.swipelist_found_collection);
        // Two rows means the added message plus the found file already in the store; every test
        // below counts from this state.
        Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    /**
     * Builds a fresh row view for the position and reads one text view, so it does not depend on
     * what the list has laid out.
     */
    private String text(int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void itemsShowTheirSourceAndOpenByTypeOrModule() {
        assertEquals("HR在线新版本介绍", text(0, R.id.text_collection_file_name));
        assertEquals("来自服务窗", text(0, R.id.text_collection_file_source));
        assertEquals("员工入职办理指南", text(1, R.id.text_collection_file_name));
        assertEquals("来自发现", text(1, R.id.text_collection_file_source));

        // Tapping row 0, the module-12 message, opens the about-us activity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(HRAboutUsActivity.class.getName(), shadowOf(collection).getNextStartedActivity().getComponent().getClassName());

        // a found file can also be forwarded to a colleague
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Session.pick(1);
        Intent forward = shadowOf(collection).getNextStartedActivity();
        assertEquals(HRHomeFindFileSend.class.getName(), forward.getComponent().getClassName());
        // The forward intent carries the file's type and title to the send screen.
        assertEquals("pdf", forward.getStringExtra("type"));
        assertEquals("员工入职办理指南", forward.getStringExtra("title"));
    }

    @Test
    public void aFileNoticeWithoutASenderOpensItsLink() {
        Session.server().store().add("collections", Store.row("id", "CL0901", "account", "zhangwei",
                "type", "MESSAGE", "refId", "1106", "typeCode", "8", "title", "考勤制度说明", "content", "",
                "date", "2000-01-01", "param", Store.row("msg_type", "1", "module_id", "8",
                        "param", Store.row("url", "http://hr.example/kq.html"))));
        collection = Robolectric.buildActivity(HRCollectionActivity.class).setup().get();
        list = collection.findViewById(R.id.swipelist_found_collection);
        // The extra row with an old date lands last, at position 2, after the two rows from
        // `open`.
        Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("考勤制度说明", text(2, R.id.text_collection_file_name));

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // A message whose inner `param` has a url and no account opens that url, passed as the
        // "rdUrl" extra.
        assertEquals("http://hr.example/kq.html", shadowOf(collection).getNextStartedActivity().getStringExtra("rdUrl"));
    }

    @Test
    public void searchFindsByTitleAndAFailedSearchEmptiesTheList() {
        EditText search = collection.findViewById(R.id.edit_found_collection_search);
        // Searching with an empty box only shows the hint toast and leaves the list as it is.
        collection.findViewById(R.id.image_found_collection_search).performClick();
        assertEquals(collection.getString(R.string.roster_search_toast_info), ShadowToast.getTextOfLatestToast());

        search.setText("入职");
        collection.findViewById(R.id.image_found_collection_search).performClick();
        Session.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("员工入职办理指南", text(0, R.id.text_collection_file_name));

        search.setText("年终奖");
        collection.findViewById(R.id.image_found_collection_search).performClick();
        // A search with no match leaves zero rows and shows the no-data view.
        Session.await(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, collection.findViewById(R.id.text_no_data).getVisibility());

        // clearing the box shows everything again
        search.setText("");
        // Emptying the box restores both rows without another tap on the search icon.
        Session.await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void deletingAnItemRemovesItFromTheCollection() {
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Entry 0 of the long-press menu deletes the row on the server and in the list.
        Session.pick(0);
        Session.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Session.server().store().find("collections", "id", "CL0900"));
    }

    @Test
    public void theDeleteButtonShowsOnlyWhileTheRowIsSwipedAway() {
        // Child 0 of the swipe row is its hidden menu, shown only while the row is moved aside.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        View menu = row.getChildAt(0);
        assertFalse(menu.isShown());
        swipe(row, -200);
        assertTrue(menu.isShown());
        swipe(row, 200);
        assertFalse(menu.isShown());
        // The row is swiped open again so the menu's first child, the delete button, can be
        // tapped.
        swipe(row, -200);
        ((ViewGroup) menu).getChildAt(0).performClick();
        Session.await(() -> list.getAdapter().getCount() == 1);
        assertNull(Session.server().store().find("collections", "id", "CL0900"));
    }

    /**
     * Sends down, move and up events at the row's vertical centre. A negative `dx` swipes left and
     * opens the menu, and a positive one swipes back; -200 opens it, for example.
     */
    private void swipe(View row, float dx) {
        float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
