/*
 * Drives HRKPISubActivity under Robolectric against the seeded server data that Session prepares.
 * Each test signs in the same reviewer, opens the screen with a title, period and type in the
 * intent, and then acts on rows it finds by their shown text. The submit test checks the outcome
 * in the store through KpiSession.appraisal. The other two tests check a toast or the intent the
 * screen starts.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.KpiSession.appraisal;
import static testsupport.Session.await;
import static testsupport.Session.awaitText;
import static testsupport.Session.findText;
import static testsupport.Session.notice;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.hr.salary.MemberEntity;
import testsupport.Session;

/** A reviewer's period list (reviewed grid, list to submit), batch submit and the form each type opens. */
@RunWith(RobolectricTestRunner.class)
public class HRKPISubActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    @Before
    public void signIn() {
        // The account has to be signed in before open() is called, because setup() takes the
        // screen through create, start and resume, and the first load starts there.
        Session.signIn("zhangwei");
    }

    /**
     * Every test here passes KH as dis_type; perd carries the period.
     */
    static HRKPISubActivity open(String disType) {
        Intent intent = new Intent().putExtra("title", "绩效评价 【2024年度】").putExtra("perd", "2024").putExtra("dis_type", disType);
        return Robolectric.buildActivity(HRKPISubActivity.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFinishedReviewIsBatchSubmittedAndMovesToTheReviewedGrid() {
        HRKPISubActivity sub = open("KH");
        View decor = sub.getWindow().getDecorView();
        // The score text's parent is the grid cell that holds the name, the score and the
        // selection image.
        View row = (View) awaitText(decor, "86").getParent();
        // the grid cell (a third of the screen) shows the whole name, not a 1 px sliver beside the score
        TextView name = row.findViewById(R.id.text_kpi_dtj_name);
        // NATIVE graphics mode gives real text measurement, so the cell's width can be compared
        // with the pixel width of the full name.
        assertTrue(name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
        // Ticking the image selects the row, without which the batch submit below would stop at
        // the selection toast.
        row.findViewById(R.id.image_kpi_dtj).performClick();
        sub.findViewById(R.id.text_kpi_submit_batch).performClick();
        // notice finds the dialog by its message, and btn_pos confirms it.
        notice(sub.getString(R.string.kpi_submitbatch_prompt)).findViewById(R.id.btn_pos).performClick();

        // The row leaving the grid shows that the list reloaded after the submit answered; only
        // then is the store checked.
        await(() -> findText(decor, "86") == null);
        assertEquals("DONE", appraisal("EP2024008").get("reviewStatus"));
        assertEquals("86", appraisal("EP2024008").get("points"));
        assertEquals("B", appraisal("EP2024008").get("rating"));
    }

    @Test
    public void batchSubmitNeedsASelection() {
        HRKPISubActivity sub = open("KH");
        // Waiting for a row to load means an empty selection is the only reason left for the
        // refusal.
        awaitText(sub.getWindow().getDecorView(), "陈杰");

        sub.findViewById(R.id.text_kpi_submit_batch).performClick();

        assertEquals(sub.getString(R.string.submit_batch_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGradedReviewOpensTheGradeFormWithTheMember() {
        HRKPISubActivity sub = open("KH");

        ((View) awaitText(sub.getWindow().getDecorView(), "李娜").getParent()).performClick();
        // The next activity is not recorded at once after the click, so the test polls with peek,
        // which leaves it queued for the read below.
        await(() -> shadowOf(sub).peekNextStartedActivity() != null);

        Intent next = shadowOf(sub).getNextStartedActivity();
        assertEquals(KPIPerformScorePingDengActivity.class.getName(), next.getComponent().getClassName());
        // The member arrives as a Serializable extra; the appraisal id and role M identify the
        // clicked row.
        MemberEntity member = (MemberEntity) next.getSerializableExtra("member");
        assertEquals("EP2024004", member.getAppraisalId());
        assertEquals("M", member.getRole());
    }
}
