/*
 * Robolectric tests exercise internal recruitment: the job list, a job's detail and applying for
 * it, the search screen, and the post-type picker. Screens are chained by hand. Each next activity
 * is built from the intent that Session.started takes from the previous one, and results are
 * handed back with receiveResult. loadedList waits until the list shows a given number of posts.
 * openFirstPost opens the list and then the detail of its first post. apply clicks the apply
 * button, confirms, and waits for the answering toast. Stored applications are counted through
 * Session.rows.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.await;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.customview.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import testsupport.Session;

/** The internal job list, detail and application; the search filters and the post-type picker. */
@RunWith(RobolectricTestRunner.class)
public class HRInternalRecruitActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String row(Activity a, int rowId) {
        return ((TextView) a.findViewById(rowId).findViewById(R.id.text_row_value)).getText().toString();
    }

    /**
     * The count excludes two extra adapter rows, so three posts mean an adapter count of 5. The
     * first post sits at position 1, as openFirstPost's click and getItem(1) below both show.
     */
    private static XListView loadedList(Activity a, int count) {
        XListView list = a.findViewById(R.id.xlist_hr_internal_recruit);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == count);
        return list;
    }

    private static HRInternalRecruitDetailActivity openFirstPost() {
        HRInternalRecruitActivity list = Robolectric.buildActivity(HRInternalRecruitActivity.class).setup().get();
        XListView posts = loadedList(list, 3);
        posts.performItemClick(null, 1, 0);
        return Robolectric.buildActivity(HRInternalRecruitDetailActivity.class, Session.started(list)).setup().get();
    }

    private static void apply(HRInternalRecruitDetailActivity detail) {
        // Resetting first makes the wait end on this apply's toast, not on one left from an
        // earlier apply, which matters when apply runs twice in one test.
        ShadowToast.reset();
        detail.findViewById(R.id.btn_internal_recruit_apply_post).performClick();
        Session.confirm();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void openPostsNewestFirstAndApplyingToOneIsRecorded() {
        Session.signIn("chenjie");
        HRInternalRecruitDetailActivity detail = openFirstPost();

        // The job name is read from the view with id text_train_course.
        assertEquals("招聘主管", text(detail, R.id.text_train_course));
        assertEquals("不限", row(detail, R.id.layout_recruit_detail_number));
        assertEquals("硕士及以上", row(detail, R.id.layout_recruit_detail_education_require));
        assertEquals("5年以上", row(detail, R.id.layout_recruit_detail_work_exp));
        assertEquals("人力资源管理相关专业", row(detail, R.id.layout_recruit_detail_professional_require));
        assertEquals("统筹集团校园招聘与社会招聘。\n带领招聘团队完成年度计划。", text(detail, R.id.text_recruit_post_description));

        apply(detail);
        assertEquals("岗位申请成功", ShadowToast.getTextOfLatestToast());
        // One successful apply leaves exactly one recruitApplications row for the account.
        assertEquals(1, Session.rows("recruitApplications", "account", "chenjie").size());
    }

    @Test
    public void applyingTwiceForOnePostIsRefused() {
        Session.signIn("wangfang");
        HRInternalRecruitDetailActivity detail = openFirstPost();
        apply(detail);
        // The second apply gets 岗位申请失败, and the row count stays at one.
        apply(detail);

        assertEquals("岗位申请失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Session.rows("recruitApplications", "account", "wangfang").size());
    }

    @Test
    public void searchByCompanyTypeAndEducationListsTheMatchingPost() {
        Session.signIn("zhangwei");
        HRInternalRecruitActivity list = Robolectric.buildActivity(HRInternalRecruitActivity.class).setup().get();
        loadedList(list, 3);
        list.findViewById(R.id.image_title_right).performClick();
        Intent searchIntent = Session.started(list);
        HRInternalRecruitSearchActivity search = Robolectric.buildActivity(HRInternalRecruitSearchActivity.class, searchIntent).setup().get();

        search.findViewById(R.id.text_recruit_search_company).performClick();
        // Index 3 picks the fourth company in the list, whose name 招聘与配置室 then shows in the field.
        Session.pick(3);
        assertEquals("招聘与配置室", text(search, R.id.text_recruit_search_company));

        search.findViewById(R.id.text_recruit_search_job_type).performClick();
        Intent typesIntent = Session.started(search);
        HRRecruitPostTypeSelectActivity types = Robolectric.buildActivity(HRRecruitPostTypeSelectActivity.class, typesIntent).setup().get();
        ListView typeList = types.findViewById(R.id.list_hr_recruit_post_select_content);
        await(() -> typeList.getAdapter() != null);
        // Positions 0 and 2 are picked, and the field shows both type names joined by a comma.
        typeList.performItemClick(null, 0, 0);
        typeList.performItemClick(null, 2, 0);
        types.findViewById(R.id.btn_title_right).performClick();
        // The picker's result is passed to the search screen by hand, with the same intent that
        // started the picker.
        shadowOf(search).receiveResult(typesIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("管理类,职能类", text(search, R.id.text_recruit_search_job_type));

        search.findViewById(R.id.text_recruit_search_education_require).performClick();
        Session.pick(3);
        search.findViewById(R.id.btn_internal_recruit_search).performClick();
        Intent criteria = shadowOf(search).getResultIntent();
        // Slot 8 of searchItems holds the picked company, stored as a value other than its shown
        // name.
        assertEquals("D1110", criteria.getStringArrayExtra("searchItems")[8]);

        // Handing the criteria back to the list reloads it, and only one post matches.
        shadowOf(list).receiveResult(searchIntent, Activity.RESULT_OK, criteria);
        XListView found = loadedList(list, 1);
        // Once the list is filled with the single match, no loading-header text remains in it.
        assertNull(Session.findText(found, list.getString(R.string.xlistview_header_hint_loading)));
        assertEquals("招聘主管", ((app.hr.salary.PostInfo) found.getAdapter().getItem(1)).getJobName());
    }

    @Test
    public void aCompanyListClosedUnpickedLeavesTheCompanyOpen() {
        Session.signIn("zhangwei");
        HRInternalRecruitSearchActivity search = Robolectric.buildActivity(HRInternalRecruitSearchActivity.class).setup().get();
        search.findViewById(R.id.text_recruit_search_company).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The company list is closed without a pick.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        search.findViewById(R.id.text_recruit_search_education_require).performClick();
        Session.pick(3);
        search.findViewById(R.id.btn_internal_recruit_search).performClick();
        // Slot 8 stays null while the education pick still applies, so an unpicked company adds no
        // company filter.
        assertNull(shadowOf(search).getResultIntent().getStringArrayExtra("searchItems")[8]);
    }

    @Test
    public void aSixthPostTypeIsRefused() {
        Session.signIn("zhangwei");
        HRRecruitPostTypeSelectActivity types = Robolectric.buildActivity(HRRecruitPostTypeSelectActivity.class).setup().get();
        ListView typeList = types.findViewById(R.id.list_hr_recruit_post_select_content);
        await(() -> typeList.getAdapter() != null);
        // Six clicks over positions 0 to 5: the sixth is refused with a toast, and only five types
        // reach the result.
        for (int i = 0; i < 6; i++) {
            typeList.performItemClick(null, i, 0);
        }
        assertEquals("最多选择5个岗位类别", ShadowToast.getTextOfLatestToast());
        types.findViewById(R.id.btn_title_right).performClick();
        ArrayList<String> picked = shadowOf(types).getResultIntent().getStringArrayListExtra("selectedPosts");
        assertNotNull(picked);
        assertEquals(5, picked.size());
    }
}
