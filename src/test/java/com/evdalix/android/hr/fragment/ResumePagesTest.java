/*
 * Loads each resume list page the way its hosting screen does, in a bare activity followed by
 * onRetry, and compares what its adapter draws with expected text for accounts in the stub server.
 * The load helper waits until either an adapter is set or the no-data view is visible, so pages
 * with and without records finish the same way, and each row is read as its texts joined with "|".
 * Which employee a page shows is given by a constructor argument or by AppConfig.searchAccount,
 * which each test sets before building its pages; signing in as another account changes what comes
 * back.
 */
package com.evdalix.android.hr.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.base.BaseListFragment;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import config.AppConfig;
import stubserver.StubServer;
import testsupport.RosterScreens;
import testsupport.Session;

/**
 * The resume section pages, hosted as MyResumeActivity / TongRenResumeActivity host them (same
 * constructor arguments, no pager) and loaded as their pager loads a page when it is selected.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumePagesTest {
    /**
     * JUnit requires a rule field to be public and non-static; it wraps each test.
     */
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Starts the stub server once for the whole class.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void myResumeListPagesShowTheSignedInEmployeesRecords() {
        Session.signIn("zhangwei");
        // Each entry holds the page, its expected row count, a prefix that some row must begin
        // with (a section title, then "|") and a text that must appear somewhere in the joined
        // rows. The values page alone is keyed by AppConfig.oprId instead of empId.
        Object[][] pages = {
                {new ForeignLevelFragment(null, AppConfig.empId), 2, "外语水平 <1>", "大学英语六级"},
                {new EmpPactFragment(null, AppConfig.empId), 2, "劳动合同 <2>", "无固定期限劳动合同"},
                {new PostRecordFragment(null, AppConfig.empId), 2, "集团内工作经历 <1>", "人力资源部经理"},
                {new OutGroupFragment(null, AppConfig.empId), 1, "集团外工作经历", "临江市人才服务中心"},
                {new ExamineRecordFragment(null, AppConfig.empId), 2, "考核记录 <1>", "2022年度"},
                {new TrainExperienceFragment(null, AppConfig.empId), 2, "培训经历 <1>", "2019-05-06 - 2019-05-10"},
                {new ProfessionalQualificationFragment(null, AppConfig.empId), 1, "职业资格", "企业人力资源管理师"},
                {new TitleInfoFragment(null, AppConfig.empId), 1, "职称信息", "高级经济师"},
                {new ValuesAssessmentFragment(null, AppConfig.oprId), 2, "价值观评价 <1>", "价值观践行标兵"},
        };
        for (Object[] page : pages) {
            List<String> rows = rows(load((BaseListFragment) page[0]));
            String name = page[0].getClass().getSimpleName();
            // page[1] is an Integer, so this resolves to the Object overload and compares it with
            // the boxed row count; the class name as message shows which page failed.
            assertEquals(name, page[1], rows.size());
            assertTrue(name + ": " + rows, rows.stream().anyMatch(r -> r.startsWith(page[2] + "|")));
            assertTrue(name + ": " + rows, String.join("", rows).contains((String) page[3]));
        }
    }

    @Test
    public void colleaguePagesLoadTheSearchedAccountAndAnEmptySectionShowsNoData() {
        Session.signIn("zhangwei");
        AppConfig.searchAccount = "chenjie";

        // searchAccount is set first and passed to the page directly; the expected list is a
        // single row of labels and values.
        TechnicRecordFragment technic = load(new TechnicRecordFragment(null, AppConfig.searchAccount));
        assertEquals(List.of("技能等级|技能类型|培训师|生效日期|2020-08-01|技能等级|高级工"), rows(technic));

        ForeignLevelFragment languages = load(new ForeignLevelFragment(null, AppConfig.searchAccount));
        // An account with no language records leaves the adapter unset and the no-data view
        // visible, which is how load returns for an empty section.
        assertEquals(View.VISIBLE, languages.noDataText.getVisibility());
        assertNull(languages.listView.getAdapter());
    }

    @Test
    public void colleaguePostPageShowsTheSearchedEmployeesPost() {
        Session.signIn("zhangwei");
        AppConfig.searchAccount = "lina";
        // The page gets the signed-in user's entity and true, yet the post expected here is that
        // of searchAccount.
        PostInfoFragment page = host(new PostInfoFragment(null, HRApplication.getInstance().getUserEntity(), true));
        // The status text stays empty until the response is applied, so a non-empty status marks
        // the load as done.
        Session.await(() -> text(page, R.id.text_post_status).length() > 0);

        assertEquals("现任职务", text(page, R.id.text_post_position_title));
        assertEquals("招聘主管", text(page, R.id.text_post_position));
        assertEquals("在职", text(page, R.id.text_post_status));
        assertEquals("远景集团", row(page, R.id.layout_post_company));
        assertEquals("集团总部", row(page, R.id.layout_post_department));
        assertEquals("无", row(page, R.id.layout_personal_dangqun_work));
        assertEquals("是", row(page, R.id.layout_post_if_management_cadres));
        // The join time is compared with the store's employee record, not with a literal.
        assertEquals(StubServer.start().store().employee("lina").get("enterGroupTime"), row(page, R.id.layout_post_join_hna_time));
    }

    /**
     * The position title follows the record's departure reason; an unknown account gets a toast,
     * leaves the status empty and must not leave the progress dialog showing.
     */
    @Test
    public void postTitleFollowsTheDepartureReasonAndAnUnknownAccountIsToasted() {
        Session.signIn("zhangwei");
        AppConfig.searchAccount = "sunhong";
        PostInfoFragment retired = host(new PostInfoFragment(null, HRApplication.getInstance().getUserEntity(), true));
        Session.await(() -> text(retired, R.id.text_post_status).length() > 0);
        assertEquals("退休前职务", text(retired, R.id.text_post_position_title));
        assertEquals("离职", text(retired, R.id.text_post_status));

        AppConfig.searchAccount = "nobody";
        // A new fragment is built for the unknown account; the earlier one is not reused.
        PostInfoFragment unknown = host(new PostInfoFragment(null, HRApplication.getInstance().getUserEntity(), true));
        Session.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未找到该员工", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(unknown, R.id.text_post_status));
        assertFalse(unknown.progressDialog.isShowing());
    }

    /**
     * For the same account, EmpRewardsFragment lists awards and RewardsFragment punishments, each
     * expected as exactly one full row.
     */
    @Test
    public void rewardsPagesSplitAwardsFromPunishments() {
        Session.signIn("zhangwei");
        assertEquals(List.of("1|奖励日期|2021-06-30|奖励名称|部门之星|奖励原因|校园招聘超额完成|公布文号|远人〔2021〕30号"),
                rows(load(new EmpRewardsFragment("lina"))));
        assertEquals(List.of("1|处分日期|2023-01-10|处分名称|通报批评|处分原因|录用审批材料归档不及时|公布文号|远人〔2023〕2号"),
                rows(load(new RewardsFragment("lina"))));

        // zhangwei has awards only: the punishments page shows no data over an empty list
        RewardsFragment none = load(new RewardsFragment(AppConfig.empId));
        // An empty result shows the no-data view, and rows() returns zero rows.
        assertEquals(View.VISIBLE, none.noDataText.getVisibility());
        assertEquals(0, rows(none).size());
    }

    /**
     * What is shown depends on who is signed in: the first account gets one row with group, reason
     * and amount, and after signing in as another account the same page shows no data and has no
     * adapter.
     */
    @Test
    public void salaryStandardIsShownToTheManagerButNotToAColleagueOutsideTheLine() {
        Session.signIn("zhangwei");
        List<String> rows = rows(load(new SalaryStandardFragment(null, "lina")));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("薪酬标准|薪金组|121|原因|晋升调薪|"));
        assertTrue(rows.get(0), rows.get(0).contains("|额度|15000|"));

        Session.signIn("zhaolei");
        SalaryStandardFragment refused = load(new SalaryStandardFragment(null, "lina"));
        assertEquals(View.VISIBLE, refused.noDataText.getVisibility());
        assertNull(refused.listView.getAdapter());
    }

    /**
     * commitNow attaches the page so its view exists on return; unlike load, this does not call
     * onRetry.
     */
    private static <F extends BaseListFragment> F host(F page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /** Hosts a list page, selects it (onRetry, as the pager does) and waits for its list or its no-data view. */
    private static <F extends BaseListFragment> F load(F page) {
        host(page).onRetry();
        // Either an adapter or a visible no-data view ends the wait, so this returns for both full
        // and empty sections.
        Session.await(() -> page.listView.getAdapter() != null || page.noDataText.getVisibility() == View.VISIBLE);
        return page;
    }

    /** Each row the page's adapter draws, as its texts joined with "|". */
    private static List<String> rows(BaseListFragment page) {
        return RosterScreens.rows(page.listView);
    }

    private static String text(PostInfoFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static String row(PostInfoFragment page, int rowId) {
        // Each labelled row is a container whose text_row_value TextView holds the value read
        // here.
        return ((TextView) page.getView().findViewById(rowId).findViewById(R.id.text_row_value)).getText().toString();
    }
}
