/*
 * Tests the resume screens: the signed-in user's own resume, a colleague's resume, the leader
 * resume opened from a web page, and the integrity record page. Each test signs in, builds the
 * screen and waits for its header to load, then reads pager pages through RosterScreens helpers
 * that join a row's texts with "|". Those texts are compared with the stub server's records. The
 * pager's size depends on the screen and on whether salary is included: 18 pages normally, 19 with
 * salary.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.RosterScreens.page;
import static testsupport.RosterScreens.rows;
import static testsupport.RosterScreens.texts;
import static testsupport.Session.await;
import static testsupport.Session.started;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import config.AppConfig;
import stubserver.StubServer;
import testsupport.Session;

/** My resume, a colleague's resume, the leader resume, adding the colleague to the contacts. */
@RunWith(RobolectricTestRunner.class)
public class ResumeScreensTest {
    @Rule
    public final TestRule requests = Session.drain();

    @BeforeClass
    public static void startServer() {
        // The same StubServer.start() call is used later to build a file URL, so this call must
        // return the running server.
        StubServer.start();
    }

    /**
     * Reads the text of a TextView by id as a String.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myResumeShowsTheSignedInEmployeeAndTheirSections() {
        Session.signIn("zhangwei");
        MyResumeActivity screen = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        // The mark layout turns visible once the resume has loaded, and the tests wait for it
        // before reading any text.
        await(() -> screen.findViewById(R.id.layout_my_resume_mark).getVisibility() == View.VISIBLE);
        assertEquals("张伟", text(screen, R.id.text_resume_personal_name));
        assertEquals("工号：E0010001", text(screen, R.id.text_resume_personal_job_num));
        ViewPager pager = screen.findViewById(R.id.pager_resume_item_content);
        assertEquals(18, pager.getAdapter().getCount());

        assertTrue(texts(page(pager, 1).getView()).contains("性别|男|出生日期|1978-03-15|属相|马|"));
        List<String> education = rows(page(pager, 2).listView);
        assertEquals(2, education.size());
        assertTrue(education.get(1), education.get(1).startsWith("教育经历 <2>|毕业院校|中山大学|专业|人力资源管理|"));
        assertTrue(rows(page(pager, 7).listView).get(0).startsWith("党群工作经历 <1>|任职期间|2015-07 至今|组织名称|"));
        ListView integrity = page(pager, 10).listView;
        assertEquals(3, rows(integrity).size());
        assertTrue(rows(integrity).get(0).endsWith("|廉洁档案|2"));
        // The integrity list's adapter also holds positions past the record rows. The loop starts
        // one position after the rows, at 4 for 3 rows, and renders each remaining view with no
        // convertView to collect the reward records.
        android.widget.ListAdapter withFooters = integrity.getAdapter();
        StringBuilder footers = new StringBuilder();
        for (int i = rows(integrity).size() + 1; i < withFooters.getCount(); i++) {
            footers.append(texts(withFooters.getView(i, null, integrity)));
        }
        assertTrue(footers.toString().contains("奖励记录 <2>|奖励日期|2022-01-20|奖励名称|集团先进个人"));
        assertEquals(List.of("紧急联系人 <1>|姓名|刘敏|关系|配偶|主要联系人|是|联系电话|13900001001|联系地址|临江市滨江区建设大道100号",
                "紧急联系人 <2>|姓名|张建华|关系|父亲|主要联系人|否|联系电话|13900001011|联系地址|临江市东湖区青年路8号"),
                rows(page(pager, 16).listView));
        assertEquals(2, rows(page(pager, 17).listView).size());
        // The title follows the page last opened; after page 17 it reads "社会关系".
        assertEquals("社会关系", text(screen, R.id.text_resume_title));

        screen.findViewById(R.id.image_resume_transmit).performClick();
        assertEquals(HRSendResumeActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void myResumeShowsThePersonalPageAgainAfterARotation() {
        Session.signIn("zhangwei");
        ActivityController<MyResumeActivity> controller = Robolectric.buildActivity(MyResumeActivity.class).setup();
        await(() -> controller.get().findViewById(R.id.layout_my_resume_mark).getVisibility() == View.VISIBLE);
        // After recreate() the pager and its fragments are new, so the personal page is looked up
        // again through the adapter.
        controller.recreate();
        ViewPager pager = controller.get().findViewById(R.id.pager_resume_item_content);
        pager.setCurrentItem(1, false);
        Fragment personal = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        // The assertion waits until the recreated personal page has loaded its data again.
        await(() -> personal.getView() != null && texts(personal.getView()).contains("出生日期|1978-03-15"));
    }

    @Test
    public void colleagueResumeWithSalaryLoadsThePickedEmployeeAndTheMenuJumpsToASection() {
        Session.signIn("zhangwei");
        // AppConfig.searchAccount selects which colleague the resume loads, and the screen leaves
        // that colleague's account in AppConfig.resumeAccount.
        AppConfig.searchAccount = "E0010002";
        TongRenResumeActivity screen = Robolectric.buildActivity(TongRenResumeActivity.class,
                new Intent().putExtra("salaryExist", true)).setup().get();
        await(() -> text(screen, R.id.text_resume_personal_name).length() > 0);
        assertEquals("李娜", text(screen, R.id.text_resume_personal_name));
        assertEquals("账号：lina", text(screen, R.id.text_resume_personal_account));
        assertEquals("lina", AppConfig.resumeAccount);
        ViewPager pager = screen.findViewById(R.id.pager_resume_item_content);
        // With salaryExist the pager has 19 pages, and page 18 is the salary page holding "15000".
        assertEquals(19, pager.getAdapter().getCount());

        page(pager, 1);
        await(() -> texts(pager.findViewById(R.id.scroll_personal)).contains("联系电话|13800001002|办公电话|010-65001002"));
        assertEquals(List.of("考核记录|考核周期|2023年度|考核人|张伟|考核结果|优秀"), rows(page(pager, 8).listView));
        assertEquals(List.of("价值观评价|评价周期|2023年度|评价结果|符合"), rows(page(pager, 11).listView));
        assertTrue(rows(page(pager, 18).listView).get(0).contains("15000"));

        screen.findViewById(R.id.fab_resume_menu).performClick();
        // Idling the main looper lets the menu dialog fragment be added before it is searched for.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        dialog.NiceDialogFragment menu = (dialog.NiceDialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof dialog.NiceDialogFragment).findFirst().get();
        android.widget.GridView grid = menu.getView().findViewById(R.id.grid_resume_menu);
        assertEquals(19, grid.getAdapter().getCount());
        // Menu entries match pager positions one for one, so entry 16 jumps to page 16, the
        // emergency contacts.
        grid.performItemClick(null, 16, 16);
        assertEquals(16, pager.getCurrentItem());
        assertEquals("紧急联系人", text(screen, R.id.text_resume_title));
    }

    @Test
    public void colleagueIsAddedToTheContactsWithTheirMailAndPhones() {
        Session.signIn("zhangwei");
        AppConfig.searchAccount = "E0010003";
        TongRenResumeActivity screen = Robolectric.buildActivity(TongRenResumeActivity.class).setup().get();
        await(() -> text(screen, R.id.text_resume_personal_name).length() > 0);
        // Without the salary extra the colleague's pager has 18 pages.
        assertEquals(18, ((ViewPager) screen.findViewById(R.id.pager_resume_item_content)).getAdapter().getCount());

        screen.findViewById(R.id.image_resume_transmit).performClick();
        // The transmit dialog's item 1 builds an insert-contact intent from the colleague's name,
        // company, mail, mobile and office phone.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent contact = started(screen);
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("王芳", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("远景集团", contact.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        assertEquals("wangfang@corp.example", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("13800001003", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("010-65001003", contact.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
    }

    @Test
    public void leaderResumeOpenedFromThePageShowsTheLeader() {
        Session.signIn("zhangwei");
        HRH5CommonActivity page = Robolectric.buildActivity(HRH5CommonActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/h5/allstaff.html")).setup().get();
        ((HRH5CommonActivity.JsBridge) shadowOf((android.webkit.WebView) page.findViewById(R.id.web_banner_content))
                .getJavascriptInterface("AndroidBackHome")).launchLeaderLifeCycleResume("E0010002", "1");
        LeaderLifeCycleResumeActivity screen = Robolectric.buildActivity(LeaderLifeCycleResumeActivity.class,
                started(page)).setup().get();
        await(() -> text(screen, R.id.text_gbsmzq_resume_name_account).length() > 0);
        assertEquals("李娜 lina", text(screen, R.id.text_gbsmzq_resume_name_account));
        assertEquals("工号：E0010002", text(screen, R.id.text_gbsmzq_resume_employid));
        ViewPager pager = screen.findViewById(R.id.pager_gbsmzq_resume_content);
        assertEquals(18, pager.getAdapter().getCount());
        assertTrue(rows(page(pager, 2).listView).get(0).contains("|湖南大学|"));
        assertEquals(List.of("价值观评价|评价周期|2023年度|评价结果|符合"), rows(page(pager, 11).listView));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_gbsmzq_resume_mark).getVisibility());

        // the signed-in user stays; the forward names the leader
        assertEquals("zhangwei", AppConfig.account);
        screen.findViewById(R.id.image_gbsmzq_resume_transmit).performClick();
        // Item 0 forwards the resume, and the send screen's hint names the leader rather than the
        // signed-in user.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        HRSendResumeActivity forward = Robolectric.buildActivity(HRSendResumeActivity.class, started(screen)).setup().get();
        assertEquals("李娜的简历，请查收", ((TextView) forward.findViewById(R.id.edit_send_resume_content)).getHint().toString());
        screen.findViewById(R.id.image_gbsmzq_resume_transmit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("lina@corp.example", started(screen).getStringExtra(ContactsContract.Intents.Insert.EMAIL));
    }

    @Test
    public void integrityRecordOpensFileListsAndRecordsButNotAColleaguesCreditReport() {
        Session.signIn("zhangwei");
        androidx.fragment.app.FragmentActivity own = integrityPage(AppConfig.empId);
        assertEquals(IRFileListActivity.class.getName(), started(own).getComponent().getClassName());
        Intent report = started(integrityPage(AppConfig.empId, 2));
        // Row 2 of the user's own record opens the credit report, whose URL points at the stub
        // server's file for that account.
        assertEquals(StubServer.start().url("/files/credit-report-zhangwei.html"), report.getStringExtra("rdUrl"));

        Intent closed = started(integrityPage("E0010002", 1));
        // For a colleague, row 1 opens a banner page with url_lookforwardto and a title instead of
        // a report.
        assertEquals(HRShowBannerContentActivity.class.getName(), closed.getComponent().getClassName());
        assertEquals(own.getString(R.string.url_lookforwardto), closed.getStringExtra("rdUrl"));
        assertEquals("信用报告", closed.getStringExtra("title"));
    }

    /** Hosts the integrity page of the employee as the resume pager does, loads it and taps the record at row. */
    private static androidx.fragment.app.FragmentActivity integrityPage(String employeeId, int... row) {
        // A plain FragmentActivity hosts the fragment, and commitNow attaches it synchronously so
        // its list exists before onRetry() starts loading.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.evdalix.android.hr.fragment.IntegrityRecordFragment page = new com.evdalix.android.hr.fragment.IntegrityRecordFragment(null, employeeId);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.onRetry();
        await(() -> page.listView.getAdapter() != null);
        // The list's adapter is a HeaderViewListAdapter; the records come from the adapter it
        // wraps, so row indexes skip any header.
        android.widget.ListAdapter records = ((android.widget.HeaderViewListAdapter) page.listView.getAdapter()).getWrappedAdapter();
        // With no row given, the first record (row 0) is tapped; the row is rendered fresh and
        // clicked, and that click starts the activity that the callers inspect.
        records.getView(row.length == 0 ? 0 : row[0], null, page.listView).performClick();
        return host;
    }
}
