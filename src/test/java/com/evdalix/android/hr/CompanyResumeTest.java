/*
 * Tests the company profile screens against the stub server: the tree list opened level by level,
 * its search by id, and a department's profile with its figures, leaders, child-department leaders
 * and education pie chart. openRecruitingDept signs in, loads the HR home, walks the tree, clicks
 * the third-level department and returns the intent the tree started. The second test builds the
 * profile screen from that intent. The expected names, figures and accounts all come from the stub
 * server's data.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.RosterScreens.rows;
import static testsupport.Session.await;
import static testsupport.Session.started;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import config.AppConfig;
import stubserver.StubServer;
import testsupport.Session;

/** The company profile tree and its search, and a department's figures, leaders and education chart. */
@RunWith(RobolectricTestRunner.class)
public class CompanyResumeTest {
    @Rule
    public final TestRule requests = Session.drain();

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * The row's view is built from the adapter and its expand icon clicked, then the wait lasts
     * until the list holds rowsAfter rows, e.g. expanding row 1 of two rows adds its two children,
     * giving 4.
     */
    private static void expand(ListView list, int position, int rowsAfter) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.image_company_resume_tree_icon).performClick();
        await(() -> list.getAdapter().getCount() == rowsAfter);
    }

    /** Walks the tree down to the third-level department 招聘与配置室 and opens it. */
    private static Intent openRecruitingDept() {
        Session.signIn("zhangwei");
        HRHomeActivityTest.home(); // the roster holder's home sets the level the profile reads
        HRCompanyResumeActivity tree = Robolectric.buildActivity(HRCompanyResumeActivity.class).setup().get();
        ListView list = tree.findViewById(R.id.listview_company_resume_tree);
        // Root and one child come first (two rows); expanding row 1 gives four rows and then row 2
        // gives five, the list checked below.
        await(() -> list.getAdapter().getCount() == 2);
        expand(list, 1, 4);
        expand(list, 2, 5);
        assertEquals(List.of("示例公司", "集团总部", "人力资源部", "招聘与配置室", "信息技术部"), rows(list));

        // Row 2 is the second-level 人力资源部, so clicking it must start nothing; row 3 is the
        // third-level 招聘与配置室.
        list.performItemClick(null, 2, 2);
        assertNull("only third-level departments have a profile", shadowOf(tree).getNextStartedActivity());
        list.performItemClick(null, 3, 3);
        // peek leaves the intent in place, so started(tree) can still take it.
        await(() -> shadowOf(tree).peekNextStartedActivity() != null);
        return started(tree);
    }

    @Test
    public void treeOpensTheProfileOfAThirdLevelDepartmentAndSearchFindsById() {
        Intent detail = openRecruitingDept();
        assertEquals(HRCompanyResumeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The education figures travel in the intent as XML text for the chart screen.
        assertTrue(detail.getStringExtra("educData").startsWith("<Educ_Num>"));

        HRCompanyResumeActivity tree = Robolectric.buildActivity(HRCompanyResumeActivity.class).setup().get();
        ListView list = tree.findViewById(R.id.listview_company_resume_tree);
        // the tree shows its root alone (one row) until its own first reply: wait for that, so one row is the search's
        await(() -> list.getAdapter().getCount() == 2);
        // A search with an empty field shows only the hint toast.
        tree.findViewById(R.id.image_hr_company_resume_search).performClick();
        assertEquals(tree.getString(R.string.roster_search_toast_info), ShadowToast.getTextOfLatestToast());
        ((EditText) tree.findViewById(R.id.edit_hr_company_search)).setText("d12");
        tree.findViewById(R.id.image_hr_company_resume_search).performClick();
        // Searching by the id d12 narrows the list to a single department.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("信息技术部"), rows(list));
    }

    @Test
    public void profileShowsTheFiguresAndLeadsToLeadersBoardMembersAndTheEducationChart() {
        // The profile is built from the intent the tree started, so it shows the same department.
        HRCompanyResumeDetailActivity detail = Robolectric.buildActivity(HRCompanyResumeDetailActivity.class,
                openRecruitingDept()).setup().get();
        assertEquals("招配室", detail.titleText.getText().toString());
        assertEquals("2008-03-01", text(detail, R.id.text_company_resume_setup_time));
        // Head count and male-to-female ratio arrive as one string formatted by the screen.
        assertEquals("2人 （男女比例：1:1）", text(detail, R.id.text_company_resume_employee_totality));
        assertEquals("2人，基层主管（1人）、基层副职（1人）", text(detail, R.id.text_company_resume_manager_number));
        assertEquals("100.0%", text(detail, R.id.text_company_resume_leader_ratio));
        assertEquals(List.of("张伟（分管领导）"), rows(detail.findViewById(R.id.list_company_dsh_peaples)));

        ((ListView) detail.findViewById(R.id.list_company_dsh_peaples)).performItemClick(null, 0, 0);
        assertEquals(TongRenResumeActivity.class.getName(), started(detail).getComponent().getClassName());
        // Opening a leader's resume leaves that person's account in AppConfig.searchAccount, which
        // the test reads in place of an intent extra.
        assertEquals("E0010001", AppConfig.searchAccount);

        ListView depts = detail.findViewById(R.id.list_company_dept);
        // Each child department row ends with " >>".
        assertEquals(List.of("校园招聘组 >>"), rows(depts));
        depts.performItemClick(null, 0, 0);
        // The leaders screen is started only after a reply, so the test waits before building it
        // from the intent.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        HRChildDeptLeaderActivity leaders = Robolectric.buildActivity(HRChildDeptLeaderActivity.class, started(detail)).setup().get();
        assertEquals("校园招聘组", leaders.titleText.getText().toString());
        ListView leaderList = leaders.findViewById(R.id.list_childdept_leader);
        assertEquals(List.of("刘洋（校园招聘组组长）"), rows(leaderList));
        leaderList.performItemClick(null, 0, 0);
        assertEquals(TongRenResumeActivity.class.getName(), started(leaders).getComponent().getClassName());
        assertEquals("E0010006", AppConfig.searchAccount);

        detail.findViewById(R.id.text_company_resume_educ).performClick();
        HRCompanyDetailEducActivity chart = Robolectric.buildActivity(HRCompanyDetailEducActivity.class, started(detail)).setup().get();
        ShadowWebView web = shadowOf((WebView) chart.findViewById(R.id.web_salary_chart_content));
        // The chart is a local HTML asset; its data comes through the JavaScript interface
        // AndroidEdu, whose getPieData the test calls directly.
        assertEquals("file:///android_asset/PieHtml.html", web.getLastLoadedUrl());
        String pie = ((HRCompanyDetailEducActivity.PieChartBridge) web.getJavascriptInterface("AndroidEdu")).getPieData();
        // The pie data is the failure message, so a failing check prints all of it.
        assertTrue(pie, pie.contains("<Txt>硕士研究生</Txt><Num>1</Num>") && pie.contains("<Txt>大学本科</Txt><Num>1</Num>"));
    }

    private static String text(HRCompanyResumeDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
