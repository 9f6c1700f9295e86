/*
 * Tests the personal info screen and its edit screen against the stub server's "employees" data.
 * Each test signs in as the account under test and builds the screen. It then checks the displayed
 * values, or saves edits and reads back both the server store and the application's cached user
 * entity. The last test ends the session before a save to check the forced logout path.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdalix.android.hr.application.HRApplication;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;
import testsupport.Session;
import testsupport.StartSession;
import util.PrefUtils;

/** My personal info, editing phones and the emergency contact, the forced logout of an ended session. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    @Rule
    public final TestRule requests = Session.drain("employees");

    @BeforeClass
    public static void startServer() {
        Session.server();
    }

    /**
     * Reads the text of a TextView by id as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theInfoShowsSecretPhonesAndTheAccountRowOnlyWhereAllowed() {
        Session.signIn("lina");
        HRMeInfoActivity info = Robolectric.buildActivity(HRMeInfoActivity.class).setup().get();
        // This account's mobile is marked secret, so the number carries a suffix; its account row
        // ends up hidden.
        assertEquals("13800001002（保密）", text(info, R.id.text_hr_me_mobile));
        assertEquals("李强（父亲）", text(info, R.id.text_hr_me_emergency_contact));
        Session.await(() -> info.findViewById(R.id.table_hr_me_name_ac).getVisibility() == View.GONE);

        Session.signIn("zhangwei");
        HRMeInfoActivity mine = Robolectric.buildActivity(HRMeInfoActivity.class).setup().get();
        // For the other account the account row is shown, and the edit screen it opens is told so
        // through ac_visile.
        Session.await(() -> mine.findViewById(R.id.table_hr_me_name_ac).getVisibility() == View.VISIBLE);
        assertEquals("zhangwei", text(mine, R.id.text_hr_me_name_ac));
        mine.findViewById(R.id.btn_title_right).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(HRPersonalEditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("ac_visile", false));
    }

    private static HRPersonalEditActivity edit(String account) {
        Session.signIn(account);
        // The edit screen is always opened with ac_visile true, so the account field is present in
        // every edit test.
        Intent intent = new Intent().putExtra("ac_visile", true);
        return Robolectric.buildActivity(HRPersonalEditActivity.class, intent).setup().get();
    }

    @Test
    public void changedPhonesAndEmergencyContactAreSavedAndReloaded() {
        HRPersonalEditActivity a = edit("wangfang");
        assertEquals("芳芳", ((EditText) a.findViewById(R.id.edit_hr_me_name_ac)).getText().toString());
        ((EditText) a.findViewById(R.id.edit_hr_me_mobile)).setText("13800009999");
        // Ticking the secret box is what makes mobileSecret "Y" in the saved record.
        a.findViewById(R.id.check_mobile_secret).performClick();
        ((EditText) a.findViewById(R.id.edit_hr_me_emergency_contact)).setText("王丽");
        a.findViewById(R.id.text_hr_me_emergency_relation).performClick();
        Session.pick(3);
        assertEquals("母亲", text(a, R.id.text_hr_me_emergency_relation));

        a.findViewById(R.id.btn_title_right).performClick();
        Session.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Map<String, Object> e = Session.server().store().employee("wangfang");
        assertEquals("13800009999", e.get("mobile"));
        assertEquals("Y", e.get("mobileSecret"));
        assertEquals("王丽", Store.sub(e, "emergency").get("name"));
        assertEquals("母亲", Store.sub(e, "emergency").get("relationship"));
        // The cached user entity in HRApplication is updated together with the server record.
        assertEquals("13800009999", HRApplication.getInstance().getUserEntity().getEmployeeInfo().getMobile());
    }

    @Test
    public void unchangedFormsAndWrongMobilesAreNotSaved() {
        HRPersonalEditActivity a = edit("wangfang");
        a.findViewById(R.id.btn_title_right).performClick();
        // Saving an untouched form is refused locally with a toast.
        assertEquals("您没有做任何修改", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edit_hr_me_mobile)).setText("1380000");
        a.findViewById(R.id.btn_title_right).performClick();
        Session.await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800001003", Session.server().store().employee("wangfang").get("mobile"));
    }

    @Test
    public void anEndedSessionLogsOutAfterItsMessage() {
        HRPersonalEditActivity a = edit("wangfang");
        // The session ends before the edit, so the save meets an ended session instead of saving.
        StartSession.expireSession();
        ((EditText) a.findViewById(R.id.edit_hr_me_mobile)).setText("13800009999");
        a.findViewById(R.id.btn_title_right).performClick();
        Session.notice("登录信息已失效,请重新登录").findViewById(R.id.btn_pos).performClick();

        // Accepting the notice opens the login screen, clears the cached user, sets the hasLogout
        // flag and leaves the record unchanged.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(HRApplication.getInstance().getUserEntity());
        assertTrue((Boolean) PrefUtils.get(a, "logout_status", "hasLogout", false));
        assertEquals("13800001003", Session.server().store().employee("wangfang").get("mobile"));
    }
}
