/*
 * Scores one member index by index on the RulerWheel and checks the result in the server's KPI
 * items through KpiSession.item. openFromList reaches the detail screen the way the period list
 * does: it opens that list, taps the member's row and builds the detail activity from the intent
 * the list fires. slide fakes a horizontal drag on the ruler to set a score. The tests cover
 * saving and moving to the next index, cancelling a zero score, and downloading and opening the
 * member's work report.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.KpiSession.item;
import static testsupport.Session.await;
import static testsupport.Session.awaitText;
import static testsupport.Session.notice;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evdalix.android.hr.ruler.RulerWheel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import testsupport.Session;


/** Scoring one member index by index on the ruler, and the member's work report. */
@RunWith(RobolectricTestRunner.class)
public class KPIPerformScoreDetailActivityTest {
    /**
     * Drains requests so that saved scores do not carry over into other tests.
     */
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * The reviewer is the signed-in user; the member list and saves are made for this account.
     */
    @Before
    public void signIn() {
        Session.signIn("zhangwei");
    }

    /** Opens 陈杰's index-by-index review from the period list, as the list does. */
    private static KPIPerformScoreDetailActivity openFromList() {
        // Reuses HRKPISubActivityTest.open with type KH to show the period's member list.
        HRKPISubActivity sub = HRKPISubActivityTest.open("KH");
        ((View) awaitText(sub.getWindow().getDecorView(), "陈杰").getParent()).performClick();
        // The row click fires its intent after the list has loaded, so the test polls the
        // started-activity queue without taking from it.
        await(() -> shadowOf(sub).peekNextStartedActivity() != null);
        // The detail screen is built from the very intent the list sent, so it receives the same
        // extras the app would pass.
        return Robolectric.buildActivity(KPIPerformScoreDetailActivity.class, shadowOf(sub).getNextStartedActivity()).setup().get();
    }

    private static void slide(KPIPerformScoreDetailActivity detail, float dx) {
        RulerWheel ruler = detail.findViewById(R.id.ruler_view);
        // A down, a move and an up at y 50, all starting from x 1000 and 500 ms apart, make one
        // drag of dx pixels.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000, 50, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 1000 + dx, 50, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1000 + dx, 50, 0));
    }

    @Test
    public void aRulerScoreIsSavedAndTheNextIndexShown() {
        KPIPerformScoreDetailActivity detail = openFromList();
        assertEquals("培训计划完成率", ((TextView) detail.findViewById(R.id.text_kpipsd_index_detail_title)).getText().toString());

        // A 100-pixel drag to the left sets the self score to 95.
        slide(detail, -100);
        assertEquals("95", ((TextView) detail.findViewById(R.id.text_kpipsd_score_zp)).getText().toString());
        detail.findViewById(R.id.text_kpipsd_next).performClick();

        awaitText(detail.getWindow().getDecorView(), "课程开发数量");
        // Tapping next saves the score first; item 1 of employee EP2024003 now holds 95 as points.
        assertEquals("95", item("EP2024003", "1").get("points"));
        // The status shows position, total and unscored count: on item 2 of 3, with two items
        // still unscored.
        assertEquals("第2项/共3项  (未评2项)", ((TextView) detail.findViewById(R.id.text_kpipsd_status)).getText().toString());
    }

    @Test
    public void aZeroScoreAsksBeforeSaving() {
        KPIPerformScoreDetailActivity detail = openFromList();
        // The first index shown is taken as seq 1 when its title matches, and seq 2 otherwise, so
        // the check below reads the right item.
        String seq = "培训计划完成率".equals(((TextView) detail.findViewById(R.id.text_kpipsd_index_detail_title)).getText().toString()) ? "1" : "2";

        // A 1800-pixel drag to the right takes the ruler down to zero, which triggers the
        // confirmation.
        slide(detail, 1800);
        detail.findViewById(R.id.text_kpipsd_next).performClick();
        // The negative button of the zero-score confirmation cancels the save.
        notice(detail.getString(R.string.kpi_zero_submit_confirm)).findViewById(R.id.btn_neg).performClick();

        // After the cancel, the item's points are still empty on the server.
        assertEquals("", item("EP2024003", seq).get("points"));
    }

    @Test
    public void theWorkReportIsFetchedAndOpened() {
        // The report is saved to external storage, so the storage state must be mounted for the
        // download to start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        KPIPerformScoreDetailActivity detail = openFromList();

        detail.findViewById(R.id.text_kpipsd_attachment).performClick();
        // The viewer opens only after the download finishes, so the test waits for the started
        // intent.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The opened file's path ends with the name the report is saved under for member
        // EP2024003.
        assertEquals(true, view.getData().getPath().endsWith("EP2024003-kpi-report-EP2024003.pdf"));
    }
}
