/*
 * Robolectric tests cover the KPI index detail screen in two modes. Self mode is reached from the
 * KPI list, which starts the screen with type 0. There each item is filled and saved in turn, then
 * the appraisal is applied, and the stored appraisal and items are checked through KpiSession.
 * Leader mode is built by leaderView with type 1, and two tests use it. One checks that the work
 * report is downloaded to the attachment path and opened only when an office app is installed. The
 * other checks that bad scores and result text with &, < or > are refused without changing the
 * stored points.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.KpiSession.appraisal;
import static testsupport.KpiSession.item;
import static testsupport.Session.await;
import static testsupport.Session.awaitText;
import static testsupport.Session.notice;
import static testsupport.Session.rowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.EditText;

import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.hr.salary.MemberEntity;
import testsupport.KpiSession;
import testsupport.Session;
import util.AttachmentPathHelper;

/** The self-appraisal item by item and its apply; the leader view's work-report attachment. */
@RunWith(RobolectricTestRunner.class)
public class HRKPIIndexDetailActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    @Before
    public void signIn() {
        Session.signIn("zhangwei");
    }

    @Test
    public void selfAppraisalIsSavedItemByItemAndApplied() {
        HRKPIActivity list = Robolectric.buildActivity(HRKPIActivity.class).setup().get();
        rowOf(awaitText(list.getWindow().getDecorView(), "2024年度绩效考核")).performClick();
        // The detail screen is started only after the list's own work, so the test waits before
        // taking the intent.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent open = shadowOf(list).getNextStartedActivity();
        // Type 0 is the self mode, against the type 1 that leaderView sets for the leader mode.
        assertEquals(0, open.getIntExtra("type", -1));
        HRKPIIndexDetailActivity detail = Robolectric.buildActivity(HRKPIIndexDetailActivity.class, open).setup().get();

        fill(detail, "人才梯队建设完成", "88");
        detail.findViewById(R.id.btn_kpi_index_detail_save).performClick();
        // Saving the first item asks whether to go on, and btn_pos moves to the second item, so
        // the next fill writes into item 2.
        notice(detail.getString(R.string.kpi_comment_save_suceess_next)).findViewById(R.id.btn_pos).performClick();
        fill(detail, "人工成本下降5%", "91");
        detail.findViewById(R.id.btn_kpi_index_detail_save).performClick();
        // Saving the last item gives the plain success notice instead of the go-on question.
        notice(detail.getString(R.string.kpi_comment_save_suceess));
        detail.findViewById(R.id.btn_kpi_index_detail_submit).performClick();
        notice(detail.getString(R.string.kpi_comment_confirm_apply)).findViewById(R.id.btn_pos).performClick();
        // Applying finishes the screen with RESULT_OK, and the appraisal's selfStatus becomes
        // DONE.
        await(detail::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("DONE", appraisal("EP2024002").get("selfStatus"));
        assertEquals("88", item("EP2024002", "1").get("selfPoints"));
        assertEquals("人工成本下降5%", item("EP2024002", "2").get("selfResult"));
    }

    @Test
    public void workReportIsFetchedAndOpenedOnlyWithAnOfficeApp() throws Exception {
        // External storage is marked mounted before the screen starts, because the report is
        // expected under the attachment path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HRKPIIndexDetailActivity detail = Robolectric.buildActivity(HRKPIIndexDetailActivity.class, leaderView()).setup().get();
        // The file name is the appraisal id, a hyphen, then the member's file name:
        // EP2024003-kpi-report-EP2024003.pdf.
        File report = new File(AttachmentPathHelper.getAttachmentPath(detail, "EP2024003-kpi-report-EP2024003.pdf"));
        await(report::exists);
        assertEquals("陈杰 2024年度工作总结", new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8));

        detail.findViewById(R.id.text_kpi_attachment).performClick();
        notice(detail.getString(R.string.kpi_intall_wps_content)).findViewById(R.id.btn_pos).performClick();
        // Without the package, confirming the install notice opens its market page instead of the
        // file.
        assertEquals("market://details?id=cn.wps.moffice_eng", shadowOf(detail).getNextStartedActivity().getDataString());

        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        // Once the package is registered, the same click opens the downloaded file with
        // ACTION_VIEW and the application/pdf type.
        shadowOf(detail.getPackageManager()).installPackage(wps);
        detail.findViewById(R.id.text_kpi_attachment).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(report.getAbsolutePath(), view.getData().getPath());
    }

    @Test
    public void scoresOutOfRangeOrUnreadableAndMarkupCharactersAreRefused() {
        HRKPIIndexDetailActivity detail = Robolectric.buildActivity(HRKPIIndexDetailActivity.class, leaderView()).setup().get();
        EditText score = detail.findViewById(R.id.edit_kpi_score);
        EditText result = detail.findViewById(R.id.edit_kpi_ep_result);
        // The stored points are read first, so the end of the test can show that no refused save
        // changed them.
        Object saved = item("EP2024003", "1").get("points");

        score.setText("101");
        detail.findViewById(R.id.btn_kpi_index_detail_save).performClick();
        assertEquals(detail.getString(R.string.kpi_input_score_error), ShadowToast.getTextOfLatestToast());
        // Confirming the save notice from the title button starts no other activity.
        detail.findViewById(R.id.image_title_right).performClick();
        notice(detail.getString(R.string.kpi_comment_save_info)).findViewById(R.id.btn_pos).performClick();
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        // 8o contains a letter o, so it gives the format error rather than the range error that
        // 101 gave.
        score.setText("8o");
        detail.findViewById(R.id.btn_kpi_index_detail_save).performClick();
        assertEquals(detail.getString(R.string.kpi_input_score_format_error), ShadowToast.getTextOfLatestToast());
        score.setText("80");
        // The score 80 is now valid, so only the angle brackets in the result cause the refusal.
        result.setText("完成<较好>");
        detail.findViewById(R.id.btn_kpi_index_detail_save).performClick();
        assertEquals("保存内容中不能含有&<>等字符", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, item("EP2024003", "1").get("points"));
    }

    /** The leader mode (type 1) on the reviewer's appraisal of 陈杰, with the extras the screen reads. */
    private static Intent leaderView() {
        // The indexes of EP2024003 for role M are loaded. The first becomes indexEntity and all of
        // them go in as list.
        List<KPIAllIndexEntity> indexes = KpiSession.allIndex("EP2024003", "M");
        MemberEntity member = new MemberEntity();
        member.setName("陈杰");
        member.setAppraisalId("EP2024003");
        member.setRole("M");
        member.setFileName("kpi-report-EP2024003.pdf");
        member.setFileType("pdf");
        // The cast to Serializable selects that putExtra overload for the ArrayList copy of the
        // indexes.
        return new Intent().putExtra("type", 1).putExtra("memberEntity", member).putExtra("indexEntity", indexes.get(0))
                .putExtra("list", (Serializable) new ArrayList<>(indexes));
    }

    /**
     * Fills only the completion and self-score fields, which the self mode saves.
     */
    private static void fill(HRKPIIndexDetailActivity detail, String completion, String score) {
        ((EditText) detail.findViewById(R.id.edit_kpi_completion)).setText(completion);
        ((EditText) detail.findViewById(R.id.edit_kpi_myself_score)).setText(score);
    }
}
