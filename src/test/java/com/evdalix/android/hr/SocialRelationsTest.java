/*
 * Covers the social relations screens against the stub server's socialRelations table.
 * HRMeSocialEditActivity lists the relations, HRSocialAddActivity adds one and
 * HRSocialEditActivity changes or deletes one. Each test signs the same account in (employee
 * E0010001), fills a form, picks from choice dialogs with Session.pick and accepts the
 * confirmation notice. The stored row is then read back by its vcName. Photos go through the
 * picker, a camera result and an upload, and are removed through PicPreviewActivity. One test
 * moves the maintenance period's end in the store, and it is restored after every test.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import testsupport.Session;
import testsupport.StartSession;
import util.PrefUtils;

/** My social relations - the list, adding one, changing or deleting one, and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class SocialRelationsTest {
    @Rule
    public final TestRule requests = Session.drain("socialRelations");

    /**
     * The live map in the server's store, so putting a new end changes what the server answers;
     * periodEnd keeps the first value for restore().
     */
    private final Map<String, Object> period = Session.server().store().map("socialEditPeriod");
    private final Object periodEnd = period.get("end");

    @BeforeClass
    public static void startServer() {
        Session.server();
    }

    @Before
    public void signIn() {
        Session.signIn("zhangwei");
    }

    @After
    public void restore() {
        // Restores the original end so later tests run inside the maintenance period again.
        period.put("end", periodEnd);
    }

    private static HRMeSocialEditActivity relations() {
        HRMeSocialEditActivity a = Robolectric.buildActivity(HRMeSocialEditActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_social_relations_edit_content);
        // Waits for at least one row, so callers can click position 0 or the last row.
        Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return a;
    }

    private static void click(Activity a, int position) {
        ListView list = a.findViewById(R.id.list_social_relations_edit_content);
        // The row's view is built from the adapter and passed along with its position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> relation(String name) {
        // Returns the first row with that name, or null when none is left, as the delete test
        // relies on.
        return Session.server().store().find("socialRelations", "vcName", name);
    }

    @Test
    public void theListOpensAddingAndEditingInsideTheMaintenancePeriod() {
        HRMeSocialEditActivity a = relations();
        // The add icon shows once the period is known; inside it the prompt stays gone and rows
        // open editable, isPreview false.
        Session.await(() -> a.rightImage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.layout_relations_can_edit_prompt).getVisibility());
        a.rightImage.performClick();
        assertEquals(HRSocialAddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(HRSocialEditActivity.class.getName(), edit.getComponent().getClassName());
        assertFalse(edit.getBooleanExtra("isPreview", true));

        // An end of yesterday closes the period, so a freshly opened list shows the prompt, hides
        // the add icon and opens nothing on a click.
        period.put("end", LocalDate.now().minusDays(1).toString());
        HRMeSocialEditActivity closed = relations();
        Session.await(() -> closed.findViewById(R.id.layout_relations_can_edit_prompt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, closed.rightImage.getVisibility());
        click(closed, 0);
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void aRelationWithoutItsRelationTypeOpensReadOnlyAndBlocksAdding() {
        // A row with an empty relation value makes the add icon refuse with a toast, and that row,
        // the last in the list, opens with isPreview true.
        Session.server().store().add("socialRelations", Store.row("employeeId", "E0010001",
                "iSocietyRelationID", "S90", "vcName", "张明", "vcRelation", "", "vcRelationValue", ""));
        HRMeSocialEditActivity a = relations();
        Session.await(() -> a.rightImage.getVisibility() == View.VISIBLE);
        a.rightImage.performClick();
        assertEquals("请先为已有的社会关系选择与本人关系", ShadowToast.getTextOfLatestToast());
        click(a, a.<ListView>findViewById(R.id.list_social_relations_edit_content).getAdapter().getCount() - 1);
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("isPreview", false));
    }

    @Test
    public void aLinealRelativeIsAddedWithHisCertificate() throws Exception {
        HRSocialAddActivity add = Robolectric.buildActivity(HRSocialAddActivity.class).setup().get();
        // An empty form is refused first for the missing relation.
        add.findViewById(R.id.btn_sradd_submit).performClick();
        assertEquals("请选择与本人关系", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.text_sradd_relation).performClick();
        // Choice 3 of the relation dialog; it is stored as relation value "04" and marked lineal
        // "Y".
        Session.pick(3);
        assertEquals("母亲", text(add, R.id.text_sradd_relation));
        set(add, R.id.edit_sradd_name, "周兰");
        set(add, R.id.edit_sradd_phone, "13900001021");
        set(add, R.id.edit_sradd_type, "330106195503030022");
        set(add, R.id.edit_sradd_company, "临江市纺织厂");
        set(add, R.id.edit_sradd_post, "退休");
        // two photos taken before a refused submit, then both removed and a third taken in between: only the third is sent
        takePhoto(add, 1);
        takePhoto(add, 2);
        // Everything but the certificate type is set, so this submit is refused for the type, and
        // the two photos stay.
        add.findViewById(R.id.btn_sradd_submit).performClick();
        assertEquals("请选择证件类型", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.text_sradd_type).performClick();
        // Choice 0 of the certificate type dialog, stored as the description checked below.
        Session.pick(0);
        // The first removal leaves one photo and the new one makes two; the second removal drops
        // the older, so only the third photo remains.
        removePhoto(add);
        takePhoto(add, 2);
        // Taken right after the third upload, so the last file row is that photo, the only one
        // expected in the stored relation.
        List<Map<String, Object>> files = Session.rows("files", "module", "SocialRelation");
        removePhoto(add);
        add.findViewById(R.id.btn_sradd_submit).performClick();
        Session.notice("确定添加该社会关系吗？").findViewById(R.id.btn_pos).performClick();

        Session.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Both the add and edit screens finish with result code 100 on success.
        assertEquals(100, shadowOf(add).getResultCode());
        Map<String, Object> added = relation("周兰");
        assertEquals("E0010001", added.get("employeeId"));
        assertEquals("04", added.get("vcRelationValue"));
        assertEquals("Y", added.get("IsLinealRelation"));
        assertEquals("居民身份证", added.get("vcCarTypeDescr"));
        assertEquals(files.get(files.size() - 1).get("name"), added.get("DEP_FILENAME_1"));
        // The second file slot stays empty because only one photo was left.
        assertEquals("", added.get("DEP_FILENAME_2"));
    }

    /** Removes the first photo in its preview. */
    private static void removePhoto(HRSocialAddActivity add) {
        // Always the first child of the add screen's photo container.
        removePhoto(add, R.id.layout_sradd_container);
    }

    private static void removePhoto(Activity add, int container) {
        ((ViewGroup) add.findViewById(container)).getChildAt(0).findViewById(R.id.image_fbimge_add).performClick();
        PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        preview.findViewById(R.id.text_pic_preview_delete).performClick();
        Session.confirm();
        shadowOf(add).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
    }

    /** Takes a photo as the picker does (camera chosen, the camera writes its file) and waits for its upload. */
    private static void takePhoto(HRSocialAddActivity add, int images) throws Exception {
        takePhoto(add, R.id.image_sradd_add_more, R.id.layout_sradd_container, images);
    }

    private static void takePhoto(Activity add, int addMore, int container, int images) throws Exception {
        // Permissions are granted first so the picker can go straight on to the camera.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(addMore).performClick();
        Session.pick(1);
        Session.await("the camera", () -> shadowOf(add).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        // The camera result carries no data; the form reads hr_tmp_snap.jpg in external storage,
        // so a 40 by 60 JPEG is written there before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "hr_tmp_snap.jpg"))) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Upload is done when the container holds the given number of photos plus one further
        // child.
        Session.await("the upload", () -> ((ViewGroup) add.findViewById(container)).getChildCount() == images + 1);
    }

    @Test
    public void aDeceasedRelativeNeedsOnlyANameButNoRelationTwice() {
        HRSocialAddActivity add = Robolectric.buildActivity(HRSocialAddActivity.class).setup().get();
        // A relative who is not immediate and is marked deceased needs only a name.
        add.findViewById(R.id.radio_sradd_immediate_no).performClick();
        add.findViewById(R.id.text_sradd_relation).performClick();
        Session.pick(0);
        assertEquals("兄弟姐妹", text(add, R.id.text_sradd_relation));
        add.findViewById(R.id.check_sradd_deceased).performClick();
        add.findViewById(R.id.btn_sradd_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        set(add, R.id.edit_sradd_name, "张强");
        add.findViewById(R.id.btn_sradd_submit).performClick();
        Session.notice("确定添加该社会关系吗？").findViewById(R.id.btn_pos).performClick();
        Session.await(add::isFinishing);
        // A deceased relative is stored with status "D".
        assertEquals("D", relation("张强").get("HNA_DEP_STATUS"));

        // The same name and relation a second time pass the form, but the server refuses with the
        // exists toast and the screen stays open.
        HRSocialAddActivity again = Robolectric.buildActivity(HRSocialAddActivity.class).setup().get();
        again.findViewById(R.id.radio_sradd_immediate_no).performClick();
        again.findViewById(R.id.text_sradd_relation).performClick();
        Session.pick(0);
        again.findViewById(R.id.check_sradd_deceased).performClick();
        set(again, R.id.edit_sradd_name, "张强");
        again.findViewById(R.id.btn_sradd_submit).performClick();
        Session.notice("确定添加该社会关系吗？").findViewById(R.id.btn_pos).performClick();
        Session.await(() -> "该社会关系已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    private static HRSocialEditActivity editLast() {
        HRMeSocialEditActivity list = relations();
        Session.await(() -> list.rightImage.getVisibility() == View.VISIBLE);
        // Waits for the add icon so the period is loaded, then clicks the last row, the one this
        // test added.
        click(list, list.<ListView>findViewById(R.id.list_social_relations_edit_content).getAdapter().getCount() - 1);
        return Robolectric.buildActivity(HRSocialEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aRelationIsChangedOrDeleted() {
        Session.server().store().add("socialRelations", Store.row("employeeId", "E0010001", "iSocietyRelationID", "S91",
                "vcName", "张建国", "vcRelation", "父亲", "vcRelationValue", "02", "IsLinealRelation", "Y",
                "vcContactPhone", "13900001031", "vcCompanyName", "临江市机械厂", "vcDuty", "退休", "vcNATIONAL_ID", "",
                "HNA_DEP_STATUS", "A"));
        HRSocialEditActivity edit = editLast();
        assertEquals("张建国", text(edit, R.id.text_sredit_name));
        // Lineal "Y" is shown as the yes text.
        assertEquals("是", text(edit, R.id.text_sredit_immediate));
        set(edit, R.id.edit_sredit_phone, "");
        edit.findViewById(R.id.btn_sredit_submit).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        set(edit, R.id.edit_sredit_phone, "13900001099");
        set(edit, R.id.edit_sredit_type, "330106195001010011");
        edit.findViewById(R.id.text_sredit_type).performClick();
        Session.pick(0);
        edit.findViewById(R.id.btn_sredit_submit).performClick();
        Session.notice("确定修改该社会关系吗？").findViewById(R.id.btn_pos).performClick();
        Session.await(edit::isFinishing);
        assertEquals("13900001099", relation("张建国").get("vcContactPhone"));
        assertEquals("居民身份证", relation("张建国").get("vcCarTypeDescr"));
        assertEquals(100, shadowOf(edit).getResultCode());

        HRSocialEditActivity delete = editLast();
        // The right icon on the edit screen deletes the relation once the notice is accepted.
        delete.rightImage.performClick();
        Session.notice("确定删除该社会关系吗？").findViewById(R.id.btn_pos).performClick();
        Session.await(delete::isFinishing);
        assertNull(relation("张建国"));
    }

    @Test
    public void theFirstOfTwoCertificatesIsReplacedAndBothAreSent() throws Exception {
        Session.server().store().add("socialRelations", Store.row("employeeId", "E0010001", "iSocietyRelationID", "S92",
                "vcName", "张建军", "vcRelation", "父亲", "vcRelationValue", "02", "IsLinealRelation", "Y",
                "vcContactPhone", "13900001032", "vcCompanyName", "临江市机械厂", "vcDuty", "退休",
                "vcNATIONAL_ID", "330106195001010012", "vcCarType", "1", "vcCarTypeDescr", "居民身份证",
                "DEP_FILEPATH_1", "http://127.0.0.1/files/a.jpg?name=a.jpg", "DEP_FILENAME_1", "a.jpg",
                "DEP_FILEPATH_2", "http://127.0.0.1/files/b.jpg?name=b.jpg", "DEP_FILENAME_2", "b.jpg", "HNA_DEP_STATUS", "A"));
        HRSocialEditActivity edit = editLast();
        // Consumed here so that removePhoto reads the preview's intent and not this one.
        shadowOf(edit).getNextStartedActivityForResult(); // the list's start of this screen
        removePhoto(edit, R.id.layout_sredit_container);
        // Passing 2 waits for the container to hold two photos again: the kept second one and the
        // new one.
        takePhoto(edit, R.id.image_sredit_add_more, R.id.layout_sredit_container, 2);
        List<Map<String, Object>> files = Session.rows("files", "module", "SocialRelation");
        edit.findViewById(R.id.btn_sredit_submit).performClick();
        Session.notice("确定修改该社会关系吗？").findViewById(R.id.btn_pos).performClick();
        Session.await(edit::isFinishing);
        // The new upload fills slot 1 and the untouched b.jpg stays in slot 2, so both are sent.
        assertEquals(files.get(files.size() - 1).get("name"), relation("张建军").get("DEP_FILENAME_1"));
        assertEquals("b.jpg", relation("张建军").get("DEP_FILENAME_2"));
    }

    @Test
    public void anEndedSessionLogsOutInsteadOfSaving() {
        HRSocialAddActivity add = Robolectric.buildActivity(HRSocialAddActivity.class).setup().get();
        add.findViewById(R.id.radio_sradd_immediate_no).performClick();
        add.findViewById(R.id.text_sradd_relation).performClick();
        Session.pick(1);
        add.findViewById(R.id.check_sradd_deceased).performClick();
        set(add, R.id.edit_sradd_name, "赵六");
        // The session ends before the submit, so the save is answered with the login-expired
        // notice instead of storing the row.
        StartSession.expireSession();
        add.findViewById(R.id.btn_sradd_submit).performClick();
        Session.notice("确定添加该社会关系吗？").findViewById(R.id.btn_pos).performClick();
        // Its negative button leads to LoginActivity and sets hasLogout, and no row is stored.
        Session.notice("登录信息已失效,请重新登录").findViewById(R.id.btn_neg).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue((Boolean) PrefUtils.get(add, "logout_status", "hasLogout", false));
        assertNull(relation("赵六"));
    }
}
