/*
 * Tests the reviewer's four whole-appraisal forms: points, grades, democratic and questionnaire.
 * Each test signs in, launches a form with a "member" extra and waits until the expected number of
 * index rows are bound. It then fills those rows, submits through the confirmation dialog, and
 * checks either the stub store or the latest toast. The tall h2000dp screen lets the ListView lay
 * out every index row as a child view, which rows() relies on because it only inspects children
 * that currently exist.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.KpiSession.appraisal;
import static testsupport.KpiSession.item;
import static testsupport.Session.await;
import static testsupport.Session.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.hr.salary.MemberEntity;
import testsupport.Session;

/** The reviewer's whole-appraisal forms (points, grades, democratic, questionnaire). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KpiScoreFormsTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Signing in before every test means each form is built with a session already in place.
     */
    @Before
    public void signIn() {
        Session.signIn("zhangwei");
    }

    /** The extra "member" as the period list builds it. */
    private static Intent member(String name, String appraisalId) {
        MemberEntity member = new MemberEntity();
        member.setName(name);
        member.setAppraisalId(appraisalId);
        member.setRole("M");
        member.setFileName("0");
        member.setFileType("");
        // The entity travels under the key "member", which is the only extra these tests give the
        // forms.
        return new Intent().putExtra("member", member);
    }

    /** The list's item rows once the indexes have arrived (rows holding the view rowId). */
    private static List<View> rows(Activity activity, int listId, int rowId, int count) {
        // Only children that contain rowId count as item rows, so any other children of the list
        // are skipped.
        ListView list = activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // The list is cleared on every poll so that repeated attempts do not pile up duplicates.
        // The condition holds only at the exact count, for example 3 rows for the points form.
        await(() -> {
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(rowId) != null) {
                    rows.add(list.getChildAt(i));
                }
            }
            return rows.size() == count;
        });
        // The returned views are the ones bound at this moment; a later rebind can replace them,
        // which is why the focus test calls rows() again.
        return rows;
    }

    /**
     * texts[i] goes to row i. Passing fewer texts leaves later rows untouched; for example,
     * "90","" changes rows 0 and 1 and leaves row 2 as it was. Passing more texts than rows fails
     * with IndexOutOfBoundsException.
     */
    private static void setTexts(List<View> rows, int editId, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            ((EditText) rows.get(i).findViewById(editId)).setText(texts[i]);
        }
    }

    private static void submit(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // The confirmation is found by its common_confirm_submit text and accepted through its
        // positive button; the form does not proceed without this step.
        notice(activity.getString(R.string.common_confirm_submit)).findViewById(R.id.btn_pos).performClick();
    }

    @Test
    public void pointsFormSavesEveryScoreThenApplies() {
        KPIPerformScorePingFenActivity form = Robolectric.buildActivity(KPIPerformScorePingFenActivity.class,
                member("王芳", "EP2024001")).setup().get();
        List<View> rows = rows(form, R.id.list_score_pingfen, R.id.edit_score_pingfen, 3);

        // The three rows map to item ids "1" to "3" in order, so the middle score, 92, is expected
        // on item "2".
        setTexts(rows, R.id.edit_score_pingfen, "95", "92", "90");
        submit(form, R.id.btn_score_pingfen_submit);
        // Waiting for the form to finish before the assertions lets the result code and the store
        // values be read after the submit path has completed.
        await(form::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("92", item("EP2024001", "2").get("points"));
        assertEquals(true, appraisal("EP2024001").get("reviewApplied"));
    }

    @Test
    public void pointsFormKeepsTheFocusInTheLastTouchedFieldWhenTheListRebinds() {
        KPIPerformScorePingFenActivity form = Robolectric.buildActivity(KPIPerformScorePingFenActivity.class,
                member("王芳", "EP2024001")).setup().get();
        List<View> rows = rows(form, R.id.list_score_pingfen, R.id.edit_score_pingfen, 3);
        View comment = rows.get(1).findViewById(R.id.edit_score_pingjia);
        // The comment field of row 1 is touched first and the score field of row 0 last, so row
        // 0's score is the field that focus must return to.
        comment.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        View score = rows.get(0).findViewById(R.id.edit_score_pingfen);
        score.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));

        ((BaseAdapter) ((ListView) form.findViewById(R.id.list_score_pingfen)).getAdapter()).notifyDataSetChanged();
        // The rows are looked up again after notifyDataSetChanged because the rebind may hand out
        // different row views than the ones captured above.
        await(() -> rows(form, R.id.list_score_pingfen, R.id.edit_score_pingfen, 3).get(0)
                .findViewById(R.id.edit_score_pingfen).isFocused());
    }

    @Test
    public void pointsFormRefusesAScoreOutOfRangeAndABlankOne() {
        KPIPerformScorePingFenActivity form = Robolectric.buildActivity(KPIPerformScorePingFenActivity.class,
                member("王芳", "EP2024001")).setup().get();
        List<View> rows = rows(form, R.id.list_score_pingfen, R.id.edit_score_pingfen, 3);

        setTexts(rows, R.id.edit_score_pingfen, "90", "120", "80");
        submit(form, R.id.btn_score_pingfen_submit);
        // The second score, "120", is rejected, and the message joins the item label, the 1-based
        // row number 2 and the range error.
        assertEquals(form.getString(R.string.kpi_index_item) + 2 + form.getString(R.string.kpi_input_score_error),
                ShadowToast.getTextOfLatestToast());
        // Only two texts are given, so row 2 keeps "80" while row 1 becomes blank; the blank then
        // triggers the not-finished message instead of the range error.
        setTexts(rows, R.id.edit_score_pingfen, "90", "");
        submit(form, R.id.btn_score_pingfen_submit);
        assertEquals(form.getString(R.string.kpi_pj_notyet_finish), ShadowToast.getTextOfLatestToast());
        // Neither refused submit may close the form.
        assertEquals(false, form.isFinishing());
    }

    @Test
    public void gradeFormSavesThePickedGrades() {
        KPIPerformScorePingDengActivity form = Robolectric.buildActivity(KPIPerformScorePingDengActivity.class,
                member("李娜", "EP2024004")).setup().get();
        List<View> rows = rows(form, R.id.list_score_pingdeng, R.id.group_kpi_pingdeng, 3);

        // Row i picks option i of its group, so row 0 gets the first option and row 2 the third;
        // the assertions show these as "A" and "C".
        for (int i = 0; i < rows.size(); i++) {
            ((ViewGroup) rows.get(i).findViewById(R.id.item_groud_content1)).getChildAt(i).performClick();
        }
        submit(form, R.id.btn_score_pingdeng_submit);
        await(form::isFinishing);

        assertEquals("A", item("EP2024004", "1").get("rating"));
        assertEquals("C", item("EP2024004", "3").get("rating"));
        assertEquals(true, appraisal("EP2024004").get("reviewApplied"));
    }

    @Test
    public void gradeFormNeedsEveryIndexGraded() {
        KPIPerformScorePingDengActivity form = Robolectric.buildActivity(KPIPerformScorePingDengActivity.class,
                member("李娜", "EP2024004")).setup().get();
        List<View> rows = rows(form, R.id.list_score_pingdeng, R.id.group_kpi_pingdeng, 3);

        ((ViewGroup) rows.get(0).findViewById(R.id.item_groud_content1)).getChildAt(1).performClick();
        submit(form, R.id.btn_score_pingdeng_submit);

        assertEquals(form.getString(R.string.kpi_pj_notyet_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void democraticFormSavesScoresAndSectionComments() {
        KPIPerformScoreDemocracyActivity form = Robolectric.buildActivity(KPIPerformScoreDemocracyActivity.class,
                member("赵磊", "EP2024005")).setup().get();
        List<View> rows = rows(form, R.id.list_score_pingfen, R.id.edit_score_democracy_pingfen, 4);

        setTexts(rows, R.id.edit_score_democracy_pingfen, "9", "8", "9", "10");
        // The first comment is blank and the submit still succeeds, so a blank first-row comment
        // is accepted.
        setTexts(rows, R.id.edit_score_democracy_pingjia, "", "品德端正", "业务熟练", "业绩突出");
        submit(form, R.id.btn_score_pingfen_submit);
        await(form::isFinishing);

        assertEquals("8", item("EP2024005", "2").get("points"));
        assertEquals("品德端正", item("EP2024005", "2").get("result"));
        assertEquals(true, appraisal("EP2024005").get("reviewApplied"));
    }

    @Test
    public void democraticFormNeedsACommentAtTheEndOfEachSection() {
        KPIPerformScoreDemocracyActivity form = Robolectric.buildActivity(KPIPerformScoreDemocracyActivity.class,
                member("赵磊", "EP2024005")).setup().get();
        List<View> rows = rows(form, R.id.list_score_pingfen, R.id.edit_score_democracy_pingfen, 4);

        setTexts(rows, R.id.edit_score_democracy_pingfen, "9", "8", "9", "10");
        // Here the third comment is a single space. It is refused with prompt_democracy_pj, so
        // whitespace alone does not count as a comment.
        setTexts(rows, R.id.edit_score_democracy_pingjia, "", "品德端正", " ", "业绩突出");
        submit(form, R.id.btn_score_pingfen_submit);

        assertEquals(form.getString(R.string.prompt_democracy_pj), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionnaireShowsTheLastTwoQuestionsAndNeedsEachAnswer() {
        KPIPerformScoreWenJuanActivity form = Robolectric.buildActivity(KPIPerformScoreWenJuanActivity.class,
                member("李娜", "EP2024007")).setup().get();
        // The questionnaire binds two answer rows, and the first shows the "主要优点" question.
        List<View> rows = rows(form, R.id.list_score_wenjuan, R.id.edit_wenjuan_content, 2);
        assertEquals("主要优点", Session.findText(rows.get(0), "主要优点").getText().toString());

        // This submit is clicked directly, with no confirmation step. Each refusal names the first
        // question still unanswered: first "主要优点", then "改进建议" once only the first answer is
        // filled.
        form.findViewById(R.id.btn_score_wenjuan_submit).performClick();
        assertEquals("主要优点" + form.getString(R.string.input_your_opinion), ShadowToast.getTextOfLatestToast());
        setTexts(rows, R.id.edit_wenjuan_content, "责任心强");
        form.findViewById(R.id.btn_score_wenjuan_submit).performClick();
        assertEquals("改进建议" + form.getString(R.string.input_your_opinion), ShadowToast.getTextOfLatestToast());
    }
}
