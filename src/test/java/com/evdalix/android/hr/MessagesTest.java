/*
 * Exercises the home screen's message tab against the stub server. Before each test it signs in,
 * opens the second bottom tab and waits until both the to-do page and the notice page have
 * adapters. list() reaches a page's RecyclerView through the HomeMsgFragment's child fragments,
 * and row() scrolls to a module by its description and returns the bound item view. message()
 * reads a message record from the server store, so tests can check that opening sets its state to
 * "9" and that deleting removes it. The tests cover unread counts and badges, opening single
 * notices, selecting and deleting in a module's list, long-press category deletion, and the pay
 * slip list.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdalix.android.hr.adapter.recycle.BaseRecycleAdapter;
import com.evdalix.android.hr.fragment.HomeMsgCommonFragment;
import com.evdalix.android.hr.fragment.HomeMsgFragment;
import com.evdalix.android.hr.fragment.WaitMessageFragment;
import com.evdalix.android.hr.javabean.ws.MsgModuleCategory;
import com.evdalix.android.hr.widget.MsgBadgeView;
import com.example.refreshview.CustomRefreshView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import config.AppConfig;
import stubserver.Store;
import testsupport.Session;

/** The message tab's to-do and notice pages, opening notices, a module's list (collect, delete) and the pay slips. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public final TestRule requests = Session.drain("messages", "collections");

    private HRHomeActivity home;

    @BeforeClass
    public static void startServer() {
        // Session.server() is also what message() and the store queries use, so the server started
        // here is the one those assertions read.
        Session.server();
    }

    @Before
    public void openTheMessageTab() {
        Session.signIn("zhangwei");
        home = HRHomeActivityTest.home();
        home.bottomTabView.getChildAt(1).performClick();
        // Both pages must have adapters before any test calls modules(), which casts and reads the
        // adapter.
        Session.await(() -> list(WaitMessageFragment.class).getAdapter() != null
                && list(HomeMsgCommonFragment.class).getAdapter() != null);
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        // get() throws NoSuchElementException if the message tab fragment has not been added, so
        // this must run after the tab click.
        Fragment tab = home.getSupportFragmentManager().getFragments().stream().filter(t -> t instanceof HomeMsgFragment).findFirst().get();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                // The list sits inside a CustomRefreshView, and getRecyclerView() unwraps it.
                return ((CustomRefreshView) f.getView().findViewById(R.id.refresh_msg_content)).getRecyclerView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    @SuppressWarnings("unchecked")
    private static List<MsgModuleCategory> modules(RecyclerView list) {
        // Assumes both pages' adapters are BaseRecycleAdapter instances holding MsgModuleCategory
        // items.
        return ((BaseRecycleAdapter<MsgModuleCategory>) list.getAdapter()).getItems();
    }

    private static View row(RecyclerView list, String module) {
        List<MsgModuleCategory> modules = modules(list);
        for (int i = 0; i < modules.size(); i++) {
            // Modules are matched by ModuleDesc, and the first match wins.
            if (module.equals(modules.get(i).ModuleDesc)) {
                // Scrolling and idling let the row's holder get bound; without that,
                // findViewHolderForAdapterPosition returns null for an off-screen position and
                // itemView throws.
                list.scrollToPosition(i);
                Session.idle(10);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no module " + module);
    }

    private static Map<String, Object> message(String id) {
        return Session.server().store().find("messages", "id", id);
    }

    @Test
    public void categoriesFillTheToDoAndNoticePagesWithTheirUnreadCounts() {
        RecyclerView todo = list(WaitMessageFragment.class);
        // The to-do page holds two modules, and the bottom tab badge below shows "2", the to-do
        // count.
        assertEquals(2, modules(todo).size());
        assertEquals("您有1条绩效考核待处理",
                ((TextView) row(todo, "绩效考核").findViewById(R.id.text_hmsg_common_content)).getText().toString());
        List<String> notices = modules(list(HomeMsgCommonFragment.class)).stream().map(m -> m.ModuleDesc)
                .collect(java.util.stream.Collectors.toList());
        assertTrue(notices.containsAll(java.util.Arrays.asList("薪酬通知", "人事通知", "简历推送", "关于我们")));
        // the to-do tab counts its unread notices, the notice tab only shows a dot
        MsgBadgeView homeBadge = HRHomeActivityTest.find(home.bottomTabView.getChildAt(1), MsgBadgeView.class);
        assertEquals("2", homeBadge.getText().toString());
    }

    @Test
    public void aSingleNoticeIsMarkedReadAndOpensItsModule() {
        row(list(WaitMessageFragment.class), "社会关系维护").performClick();
        assertEquals(HRMeSocialEditActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the module marks message 1104 read on the server, which the store records as
        // state "9".
        Session.await(() -> "9".equals(message("1104").get("state")));
        // the reload shows the module read: its row loses its count
        Session.await(() -> modules(list(WaitMessageFragment.class)).stream().anyMatch(m -> "社会关系维护".equals(m.ModuleDesc) && "0".equals(m.UNREAD)));
        MsgBadgeView count = HRHomeActivityTest.find(row(list(WaitMessageFragment.class), "社会关系维护"), MsgBadgeView.class);
        // A badge that is missing or hidden both count as the row having lost its count.
        assertTrue(count == null || !count.isShown());

        row(list(HomeMsgCommonFragment.class), "简历推送").performClick();
        Intent resume = shadowOf(home).getNextStartedActivity();
        assertEquals(TongRenResumeActivity.class.getName(), resume.getComponent().getClassName());
        // The resume screen is started as a service launch, and the target employee id and account
        // are left in AppConfig for it to read.
        assertTrue(resume.getBooleanExtra("fromServiceLaunch", false));
        assertEquals("E0010003", AppConfig.resumeEmployId);
        assertEquals("wangfang", AppConfig.resumeAccount);
        Session.await(() -> "9".equals(message("1103").get("state")));
        // the reload shows the module read: its row loses the unread dot
        Session.await(() -> modules(list(HomeMsgCommonFragment.class)).stream().anyMatch(m -> "简历推送".equals(m.ModuleDesc) && "0".equals(m.UNREAD)));
        MsgBadgeView dot = HRHomeActivityTest.find(row(list(HomeMsgCommonFragment.class), "简历推送"), MsgBadgeView.class);
        assertTrue(dot == null || !dot.isShown());

        row(list(HomeMsgCommonFragment.class), "关于我们").performClick();
        assertEquals(HRAboutUsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aModulesListCollectsAndDeletesTheSelectedNotices() {
        row(list(HomeMsgCommonFragment.class), "人事通知").performClick();
        HRMsgTypeListActivity notices = Robolectric.buildActivity(HRMsgTypeListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = notices.findViewById(R.id.recycle_msg_type_content);
        // The module's list holds two notices; the one at position 1 is expired and only shows a
        // notice dialog.
        assertEquals(2, rows.getAdapter().getItemCount());

        // an expired notice only says so
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_msg_type_detail).performClick();
        Session.notice("该消息已失效").dismiss();

        // 编辑 is tapped where the title shows it
        int[] at = new int[2];
        // getLocationInWindow gives the button's top-left corner, and adding half its width and
        // height aims the touch at its centre. Dispatching DOWN then UP to the decor view lets the
        // window's hit-testing deliver the tap.
        notices.rightButton.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            notices.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + notices.rightButton.getWidth() / 2f, at[1] + notices.rightButton.getHeight() / 2f, 0));
        }
        Session.idle(100);
        assertTrue(notices.findViewById(R.id.layout_msg_type_edit).isShown());
        notices.findViewById(R.id.layout_msg_type_collect).performClick();
        // Collecting with nothing selected is refused with a toast, before any request is sent.
        assertEquals("请先选择消息", ShadowToast.getTextOfLatestToast());
        notices.findViewById(R.id.layout_msg_type_checkAll).performClick();
        notices.findViewById(R.id.layout_msg_type_collect).performClick();
        Session.await(() -> "已收藏2条".equals(ShadowToast.getTextOfLatestToast()));
        // Both selected notices become MESSAGE collections under the signed-in account.
        assertEquals(2, Session.server().store().where("collections", "type", "MESSAGE").stream()
                .filter(k -> "zhangwei".equals(k.get("account"))).count());

        notices.findViewById(R.id.layout_msg_type_checkAll).performClick();
        notices.findViewById(R.id.layout_msg_type_del).performClick();
        Session.notice("确定删除所选消息吗？").findViewById(R.id.btn_pos).performClick();
        Session.await(() -> rows.getAdapter().getItemCount() == 0);
        assertNull(message("1002"));
        assertNull(message("1105"));
        // Deleting empties the list, removes both messages from the store and sets
        // AppConfig.msgRefreshNeeded.
        assertTrue(AppConfig.msgRefreshNeeded);
    }

    @Test
    public void aLongPressDeletesAWholeCategoryOnEitherTab() {
        row(list(HomeMsgCommonFragment.class), "人事通知").performLongClick();
        Dialog confirm = Session.notice("确定删除所选消息吗？");
        confirm.findViewById(R.id.btn_pos).performClick();
        // A long press on a notice-tab category removes every message in it (1105 and 1002) and
        // drops the category from the page.
        Session.await(() -> message("1105") == null && message("1002") == null);
        Session.await(() -> modules(list(HomeMsgCommonFragment.class)).stream().noneMatch(m -> "人事通知".equals(m.ModuleDesc)));

        row(list(WaitMessageFragment.class), "绩效考核").performLongClick();
        // On the to-do tab the confirmation is accepted through Session.confirm(), and the page
        // goes from two modules to one.
        Session.confirm();
        Session.await(() -> message("1003") == null && modules(list(WaitMessageFragment.class)).size() == 1);
    }

    @Test
    public void deletingTheLastNoticesClearsTheNoticeTabAndItsDot() {
        // This test uses a second account whose only notices are pay notices, and it rebuilds the
        // home screen for that account.
        Session.signIn("wangfang");
        home = HRHomeActivityTest.home();
        home.bottomTabView.getChildAt(1).performClick();
        Session.await(() -> list(HomeMsgCommonFragment.class).getAdapter() != null);
        ((ViewPager) home.findViewById(R.id.pager_home_msg)).setCurrentItem(1);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_home_msg)).getChildAt(0);
        // The dot is captured before the deletion, so the final assertion checks that this same
        // view is hidden.
        MsgBadgeView dot = HRHomeActivityTest.find(tabs.getChildAt(1), MsgBadgeView.class);
        assertTrue(dot.isShown());

        row(list(HomeMsgCommonFragment.class), "薪酬通知").performLongClick();
        Session.notice("确定删除所选消息吗？").findViewById(R.id.btn_pos).performClick();
        // After the last category goes, the notice page's adapter is empty.
        Session.await(() -> message("1004") == null && list(HomeMsgCommonFragment.class).getAdapter().getItemCount() == 0);
        assertFalse(dot.isShown());
    }

    @Test
    public void payNoticesListTheMonthsAndOpenTheirSlips() {
        row(list(HomeMsgCommonFragment.class), "薪酬通知").performClick();
        HomeMsgSalaryListActivity slips = Robolectric.buildActivity(HomeMsgSalaryListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = slips.findViewById(R.id.recycle_hms_salary);
        // Two pay months are listed, and position 0 is the December slip with its amount formatted
        // with a currency sign and two decimals.
        assertEquals(2, rows.getAdapter().getItemCount());
        View december = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2024年12月工资", ((TextView) december.findViewById(R.id.text_hmsg_salary_date)).getText().toString());
        assertEquals("¥20839.20", ((TextView) december.findViewById(R.id.text_hmsg_salary_amount)).getText().toString());

        december.findViewById(R.id.text_hmsg_salary_detail).performClick();
        Intent detail = Session.started(slips);
        assertEquals(HRSalaryDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("PayDetailEntity_count", 0));
        // Opening the slip detail also marks message 1001 read; Store.str reads the state as a
        // string.
        Session.await(() -> "9".equals(Store.str(message("1001"), "state")));
    }
}
