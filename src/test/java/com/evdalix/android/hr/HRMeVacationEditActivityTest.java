/*
 * Drives the leave application screen under Robolectric for one account with camera and storage
 * permissions granted, against a server started once for the class. Each test gets a fresh screen
 * from open, which waits until the server has filled the type spinner with five types. Helpers
 * fill a leave row through the spinner and the date picker dialogs, read the message of the dialog
 * in front, and take a photo through the picker's camera path. The tests check the request and
 * record written to the store, the toast for each refused input, and the limits on rows, comment
 * length and photos.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import testsupport.Session;

/** Apply for leave (HRMeVacationEditActivity, opened from the leave balance screen without extras). */
@RunWith(RobolectricTestRunner.class)
public class HRMeVacationEditActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * The field is static so startServer can set it once and every test reads the same store.
     */
    private static StubServer server;
    /**
     * The screen under test, rebuilt for each test by open.
     */
    private Activity a;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void open() {
        Session.signIn("chenjie");
        // The permissions are granted before the screen is built, so the photo path goes to the
        // camera instead of the permission notice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a = Robolectric.buildActivity(HRMeVacationEditActivity.class).setup().get();
        Spinner types = a.findViewById(R.id.spinner_vacation_types);
        // fill selects a type by index, so all five types must be loaded first.
        Session.await("the leave types", () -> types.getAdapter().getCount() == 5);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The message of the dialog in front (NoticeAlertDialog), or null. */
    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that is closed counts as none, and a dialog without txt_msg gives null.
        TextView msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.txt_msg);
        return msg == null ? null : msg.getText().toString();
    }

    /** Taps a date view and sets the day in the picker it opens. */
    private void pick(View row, int id, LocalDate day) {
        row.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is 0-based, so a LocalDate month of 10 is passed as 9.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date listener finish, including any refusal toast,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private void fill(View row, int type, LocalDate start, LocalDate end, String reason, String handover) {
        ((Spinner) row.findViewById(R.id.spinner_vacation_types)).setSelection(type);
        // Both dates go through the pickers, so the screen's order and overlap checks run just as
        // they would for a user.
        pick(row, R.id.text_vacation_me_edit_start, start);
        pick(row, R.id.text_vacation_me_edit_end, end);
        ((EditText) row.findViewById(R.id.edit_vacation_me_edit_reason)).setText(reason);
        ((EditText) row.findViewById(R.id.edit_vacation_me_edit_work_transfer)).setText(handover);
    }

    /**
     * Takes a photo the way the picker does: camera chosen, the camera writes its file, result OK. Handing
     * the camera a file uri fails and shows the missing-permission notice, as on a device for an app that
     * targets Android 7 or later.
     */
    private void takePhoto() throws Exception {
        StrictMode.enableDeathOnFileUriExposure();
        a.findViewById(R.id.image_add_more).performClick();
        // Session.pick(1) chooses the second entry in the picker menu.
        Session.pick(1);
        Session.await("the camera", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // A permission toast here would mean that handing over the file uri failed under
        // StrictMode.
        assertFalse(ShadowToast.showedToast("缺少拍照相关权限，请到先开通权限后使用"));
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // The 40 by 60 JPEG is written to external storage under the name the camera is expected
        // to fill, so the screen can read it back after the result.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "hr_tmp_snap.jpg"))) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK comes with an empty intent, because the photo is read from the file rather
        // than from intent data.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void submitsAPeriodWithApproverAndPhoto() throws Exception {
        View top = a.findViewById(R.id.layout_hr_vacation_edit_top);
        LocalDate start = LocalDate.now().plusDays(10);
        // Type 1 is the one stored as ANL below; the range from start to start plus 2 is three
        // days.
        fill(top, 1, start, start.plusDays(2), "回乡探亲", "交由张伟处理");
        top.findViewById(R.id.text_vacation_me_edit_days_count).performClick();
        // Tapping the count asks the server for the days, and 3 is the inclusive count of the
        // range.
        Session.await("the available days", () -> text(top, R.id.text_vacation_me_edit_days_count).equals("3"));

        ((EditText) a.findViewById(R.id.edit_vacation_me_edit_receiver)).setText("张伟");
        a.findViewById(R.id.image_vacation_me_edit_receiver_search).performClick();
        // the date pickers are alert dialogs too: wait for the list of approvers
        Session.await("the approver list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Choosing the first match fills the field with the department and the name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("人力资源部 张伟", text(a.getWindow().getDecorView(), R.id.edit_vacation_me_edit_receiver));

        takePhoto();
        LinearLayout images = a.findViewById(R.id.layout_image_container);
        // One photo gives two children; with five photos there are six, so the container holds a
        // tile besides the photos.
        assertEquals(2, images.getChildCount());
        images.getChildAt(0).performClick();
        // Tapping a thumbnail starts a viewer that is given the photo's path.
        assertNotNull(shadowOf(a).getNextStartedActivity().getStringExtra("path"));

        ((EditText) a.findViewById(R.id.edit_vacation_me_edit_referrals_comments)).setText("请批准");
        a.findViewById(R.id.btn_vacation_submit).performClick();
        Session.await("the success dialog", () -> "休假申请提交成功".equals(dialogMessage()));

        // The request is looked up by the applicant's employee id, which is that of the signed-in
        // account.
        Map<String, Object> request = server.store().where("leaveRequests", "emplid", "E0010004").get(0);
        assertEquals("关于陈杰年休假的请示", request.get("title"));
        assertEquals("E0010001", request.get("approverId"));
        assertEquals("请批准", request.get("comment"));
        assertEquals(1, ((List<?>) request.get("attachments")).size());
        // The request's docNo links it to the leave record that holds the period, type and pending
        // state.
        Map<String, Object> record = server.store().find("leaveRecords", "docNo", (String) request.get("docNo"));
        assertEquals(start.toString(), record.get("begin"));
        assertEquals("ANL", record.get("type"));
        assertEquals("pending", record.get("state"));
    }

    @Test
    public void datesOutOfOrderOrOverlappingAreRefused() {
        View top = a.findViewById(R.id.layout_hr_vacation_edit_top);
        LocalDate day = LocalDate.now().plusDays(20);
        pick(top, R.id.text_vacation_me_edit_start, day);
        pick(top, R.id.text_vacation_me_edit_end, day.minusDays(2));
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        // The refused end date is cleared back to the prompt text.
        assertEquals("请选择日期", text(top, R.id.text_vacation_me_edit_end));

        pick(top, R.id.text_vacation_me_edit_end, day.plusDays(2));
        a.findViewById(R.id.btn_vacation_add).performClick();
        View added = ((LinearLayout) a.findViewById(R.id.layout_vacation_add_container)).getChildAt(0);
        // The added row's start, day plus 1, falls inside the top row's range from day to day plus
        // 2, so it counts as an overlap.
        pick(added, R.id.text_vacation_me_edit_start, day.plusDays(1));
        assertEquals("休假时间不能重叠", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择日期", text(added, R.id.text_vacation_me_edit_start));

        // The added row has no dates yet, so the submit stops at the incomplete-dates check.
        a.findViewById(R.id.btn_vacation_submit).performClick();
        assertEquals("休假日期不完整，请检查", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitRefusesAnIncompleteRowASubmitWithoutApproverAndASixthRow() {
        View top = a.findViewById(R.id.layout_hr_vacation_edit_top);
        LocalDate day = LocalDate.now().plusDays(40);
        // The reason is left empty, so the submit names row 1 as incomplete.
        fill(top, 2, day, day.plusDays(1), "", "交由张伟处理");
        a.findViewById(R.id.btn_vacation_submit).performClick();
        assertEquals("第1条休假记录没有填写完整，请补充填写完成后提交", ShadowToast.getTextOfLatestToast());

        // The count is taken before the refused submit, to show that nothing was stored.
        int requests = server.store().table("leaveRequests").size();
        ((EditText) top.findViewById(R.id.edit_vacation_me_edit_reason)).setText("看病");
        a.findViewById(R.id.btn_vacation_submit).performClick();
        assertEquals("请搜索并选择审批人", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.store().table("leaveRequests").size());

        // an approver name edited after the pick is no longer the picked approver
        ((EditText) a.findViewById(R.id.edit_vacation_me_edit_receiver)).setText("张伟");
        a.findViewById(R.id.image_vacation_me_edit_receiver_search).performClick();
        Session.await("the approver list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) a.findViewById(R.id.edit_vacation_me_edit_receiver)).setText("王芳");
        // This toast text repeats the earlier one, so clearing the toasts makes sure the assertion
        // sees the toast from this submit only.
        ShadowToast.reset();
        a.findViewById(R.id.btn_vacation_submit).performClick();
        assertEquals("请搜索并选择审批人", ShadowToast.getTextOfLatestToast());

        // Five add clicks give four added rows, which with the top row makes five in all; the
        // fifth click is refused with a toast.
        for (int i = 0; i < 5; i++) {
            a.findViewById(R.id.btn_vacation_add).performClick();
        }
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.layout_vacation_add_container)).getChildCount());
        assertEquals("最多只能添加5条休假记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentStopsAt2000CharactersAndPhotosAtFive() throws Exception {
        EditText comments = a.findViewById(R.id.edit_vacation_me_edit_referrals_comments);
        // After 1999 characters, inserting two more keeps only one, reaching the 2000 limit, and
        // the remaining-count view reads 0.
        comments.setText(new String(new char[1999]).replace('\0', '假'));
        comments.setSelection(1999);
        comments.getText().insert(1999, "ab");
        assertEquals(2000, comments.length());
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.text_vacation_me_edit_hasnum));

        for (int i = 0; i < 5; i++) {
            // Five photos fill the limit, and the add tile is hidden once it is reached.
            takePhoto();
        }
        View addMore = a.findViewById(R.id.image_add_more);
        LinearLayout images = a.findViewById(R.id.layout_image_container);
        assertEquals(6, images.getChildCount());
        assertEquals(View.INVISIBLE, addMore.getVisibility());

        // A long press reveals the delete mark; deleting one photo shows the add tile again.
        images.getChildAt(0).performLongClick();
        images.getChildAt(0).findViewById(R.id.image_delete).performClick();
        assertEquals(5, images.getChildCount());
        assertEquals(View.VISIBLE, addMore.getVisibility());
    }
}
