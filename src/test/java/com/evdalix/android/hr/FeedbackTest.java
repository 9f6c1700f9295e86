/*
 * Tests the feedback screens for the user lina against the stub server: the hub's hot-question
 * filter and links, a problem report with a type and a camera picture, deleting a picture before
 * adding another, the form's checks, advice with a gallery picture, and a help request. Each form
 * is sent through submit, which clicks the title button and confirms; the test then waits for the
 * form to finish and looks the stored row up through feedback. attach fakes the camera by granting
 * permissions, writing a small JPEG named hr_tmp_snap.jpg to external storage and returning
 * RESULT_OK without data.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.await;
import static testsupport.Session.clickRow;
import static testsupport.Session.findText;
import static testsupport.Session.pick;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import config.AppConfig;
import stubserver.Store;
import stubserver.StubServer;
import testsupport.Session;

/** The feedback hub, a problem report with a screenshot, advice and a help request. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public final TestRule requests = Session.drain();

    private StubServer server;

    @Before
    public void setUp() {
        // signIn hands back the StubServer, kept for reading its store.
        server = Session.signIn("lina");
    }

    /** Presses the title's submit button and confirms in the dialog. */
    private static void submit(Activity form) {
        form.findViewById(R.id.btn_title_right).performClick();
        Session.confirm();
    }

    /** The newest feedback of the account with this content, or null. */
    private Map<String, Object> feedback(String content) {
        Map<String, Object> row = server.store().find("feedback", "content", content);
        // Rows of other accounts with the same content count as not found.
        return row != null && "lina".equals(row.get("account")) ? row : null;
    }

    @Test
    public void hotQuestionsAreFilteredAndOpenTheirAnswer() {
        Activity hub = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Waiting for the list before typing keeps the filter check from passing on a list that
        // had not loaded yet.
        await(() -> findText(hub.getWindow().getDecorView(), "如何修改个人手机号码?") != null);
        ((EditText) hub.findViewById(R.id.edit_fb_search)).setText("工资");
        await(() -> findText(hub.getWindow().getDecorView(), "如何修改个人手机号码?") == null);

        clickRow(findText(hub.getWindow().getDecorView(), "工资条在哪里查看?"));
        // An answer opens in the banner content screen with the FAQ page's URL in the extra rdUrl.
        Intent answer = shadowOf(hub).getNextStartedActivity();
        assertEquals(HRShowBannerContentActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(answer.getStringExtra("rdUrl").endsWith("/h5/faq-salary.html"));
        hub.findViewById(R.id.layout_fb_report_problem).performClick();
        assertEquals(FBReportProblemActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // a word no question holds leaves the list empty
        ((EditText) hub.findViewById(R.id.edit_fb_search)).setText("报销");
        await(() -> findText(hub.getWindow().getDecorView(), "工资条在哪里查看?") == null);
    }

    @Test
    public void problemReportIsSentWithItsTypeAndUploadedScreenshot() throws Exception {
        Activity form = Robolectric.buildActivity(FBReportProblemActivity.class).setup().get();
        form.findViewById(R.id.text_fbrp_type).performClick();
        // The second type in the picker is chosen; the stored row records it as bugType 数据不准确 with
        // type "2".
        pick(1);
        ((EditText) form.findViewById(R.id.edit_fbrp_content)).setText("工资条页面金额显示不全");
        // The picture row holds one child more than it has pictures, so 2 children means one
        // picture, as the single attachment checked below shows.
        attach(form, 2);

        submit(form);
        await(form::isFinishing);
        Map<String, Object> sent = feedback("工资条页面金额显示不全");
        assertEquals("2", sent.get("type"));
        assertEquals("数据不准确", sent.get("bugType"));
        List<Map<String, Object>> attachments = Store.rows(sent, "attachments");
        assertEquals(1, attachments.size());
        String url = (String) attachments.get(0).get("url");
        // The part after the last '=' of the attachment URL is the stored file name, e.g. a URL
        // ending in "=a.jpg" gives "a.jpg".
        String stored = url.substring(url.lastIndexOf('=') + 1);
        // The upload must have stored the picture's content as base64 under that name.
        assertNotNull(server.store().find("files", "name", stored).get("base64"));
        assertEquals(form.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureAddedAfterADeleteKeepsTheOtherInTheReport() throws Exception {
        Activity form = Robolectric.buildActivity(FBReportProblemActivity.class).setup().get();
        form.findViewById(R.id.text_fbrp_type).performClick();
        pick(0);
        ((EditText) form.findViewById(R.id.edit_fbrp_content)).setText("考勤页面打不开");
        attach(form, 2);
        attach(form, 3);
        // the first picture is deleted in its preview, then another one is added
        ((LinearLayout) form.findViewById(R.id.layout_fbrpimg_container)).getChildAt(0)
                .findViewById(R.id.image_fbimge_add).performClick();
        // The preview is opened for a result, and replying with picDeleteResultCode and the index
        // it received under "resulIndex" deletes that picture.
        Intent preview = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(preview, AppConfig.picDeleteResultCode,
                new Intent().putExtra("resulIndex", preview.getIntExtra("index", -1)));
        // After the delete the row is back to 2 children, so one more picture brings it to 3
        // again.
        attach(form, 3);

        submit(form);
        await(form::isFinishing);
        // The second picture and the one added after the delete are sent.
        assertEquals(2, Store.rows(feedback("考勤页面打不开"), "attachments").size());
    }

    /** Takes a picture with the camera for the report and waits until its row holds that many children. */
    private static void attach(Activity form, int children) throws Exception {
        // With these permissions granted, the add button goes on to the picker instead of asking
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.image_fbrpimg_add_more).performClick();
        // The second entry of the source picker leads to the camera, the first (used in
        // adviceIsSent) to the gallery.
        pick(1);
        await(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        // The capture file is written after the camera intent starts and before its result
        // arrives, as a 40 by 30 px JPEG.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(Environment.getExternalStorageDirectory(), "hr_tmp_snap.jpg"));
        // The result has no data, so the form must read the picture from the file written above.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        LinearLayout pictures = form.findViewById(R.id.layout_fbrpimg_container);
        await(() -> pictures.getChildCount() == children);
    }

    @Test
    public void problemReportNeedsATypeAndADescription() {
        Activity form = Robolectric.buildActivity(FBReportProblemActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_fbrp_content)).setText("没有选类型的问题");
        submit(form);
        // Without a type the form only shows hint_select_type, and nothing is stored.
        assertEquals(form.getString(R.string.hint_select_type), ShadowToast.getTextOfLatestToast());
        assertNull(feedback("没有选类型的问题"));

        form.findViewById(R.id.text_fbrp_type).performClick();
        pick(0);
        ((EditText) form.findViewById(R.id.edit_fbrp_content)).setText("  ");
        submit(form);
        assertEquals(form.getString(R.string.prompt_problem_descr), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adviceIsSent() throws Exception {
        Activity form = Robolectric.buildActivity(FBGiveAdviceActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_fbga_content)).setText("建议App支持夜间模式");

        // a picture from the gallery whose file name has no dot
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStorageDirectory(), "IMG_20240501");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Uri picked = Uri.parse("content://gallery/images/7");
        // A one-column cursor maps the picked URI to the file's path, as a MediaStore DATA query
        // would.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][] {{picture.getPath()}});
        shadowOf(form.getContentResolver()).setCursor(picked, row);
        form.findViewById(R.id.image_fbgaimg_add_more).performClick();
        pick(0);
        await(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        LinearLayout pictures = form.findViewById(R.id.layout_fbgaimg_container);
        // Two children again means one picture, as in the report form.
        await(() -> pictures.getChildCount() == 2);

        submit(form);
        await(form::isFinishing);
        Map<String, Object> sent = feedback("建议App支持夜间模式");
        // Advice is stored with type "1", problem reports with "2" and help requests with "0".
        assertEquals("1", sent.get("type"));
        assertEquals(1, Store.rows(sent, "attachments").size());
    }

    @Test
    public void helpRequestIsSentAndEmptyTextIsRefused() {
        Activity form = Robolectric.buildActivity(FBHelpActivity.class).setup().get();
        // Submitting with no text shows prompt_question_descr and keeps the form open for the
        // retry below.
        submit(form);
        assertEquals(form.getString(R.string.prompt_question_descr), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_fbh_content)).setText("忘记了手势密码怎么办?");
        submit(form);
        await(form::isFinishing);
        assertEquals("0", feedback("忘记了手势密码怎么办?").get("type"));
    }
}
