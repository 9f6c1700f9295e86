/*
 * Covers the address form in add mode and in edit mode. Add mode is opened with type 1 after
 * signing in. The tests fill the four text fields, take an area from the wheel popup and save,
 * then check the result code and the stored address row. Edit mode is reached from the confirm
 * screen's right tab, where the row's edit link starts the form with a stored address; saving
 * changes that row. The last test checks that a missing consignee or a missing area is refused
 * with a toast, before any dialog appears or any row is written.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import config.AppConfig;
import stubserver.Store;
import stubserver.StubServer;
import testsupport.Session;

/** Adding and editing a postal address (area from the province/city wheel of WorkPlace.txt). */
@RunWith(RobolectricTestRunner.class)
public class HRChiefHallAddAddressActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Held for the class so the edit test can look up and re-read a stored address directly.
     */
    private static Store store;

    @BeforeClass
    public static void startServer() {
        store = StubServer.start().store();
    }

    /**
     * Type 1 selects add mode; the edit path instead uses the intent started by the confirm
     * screen.
     */
    private static HRChiefHallAddAddressActivity openAdd(String account) {
        Session.signIn(account);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRChiefHallAddAddressActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(HRChiefHallAddAddressActivity.class, intent).setup().get();
    }

    private static void fill(HRChiefHallAddAddressActivity activity, String name, String phone, String detail, String post) {
        ((EditText) activity.findViewById(R.id.edit_consignee_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_consignee_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.edit_consignee_address_detail)).setText(detail);
        ((EditText) activity.findViewById(R.id.edit_consignee_post)).setText(post);
    }

    @Test
    public void aNewDefaultAddressTakesTheAreaPickedOnTheWheel() {
        HRChiefHallAddAddressActivity activity = openAdd("chenjie");
        fill(activity, "陈杰", "13800001004", "龙华区滨海大道1号", "310013");
        activity.findViewById(R.id.text_consignee_city).performClick();
        // The wheel is shown as a popup, so it is reached through the application's latest popup
        // rather than the activity.
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without turning the wheel takes its initial position, which gives the city
        // checked next and the province stored with it.
        wheel.getContentView().findViewById(R.id.btn_wheel_ok).performClick();
        assertEquals("广州市", ((TextView) activity.findViewById(R.id.text_consignee_city)).getText().toString());
        activity.findViewById(R.id.check_set_default_address).performClick();
        activity.findViewById(R.id.btn_add_address_save).performClick();
        Session.await(activity::isFinishing);

        // The result code tells the calling screen that addresses changed.
        assertEquals(AppConfig.addressChangedResultCode, shadowOf(activity).getResultCode());
        // The signed-in employee has exactly this one address after saving, so the first row is
        // the new one.
        Map<String, Object> saved = Session.rows("addresses", "emplid", "E0010004").get(0);
        assertEquals("广东省", saved.get("province"));
        assertEquals("广州市", saved.get("city"));
        assertEquals("龙华区滨海大道1号", saved.get("detail"));
        // Ticking the default box stores isDefault as the string "1".
        assertEquals("1", saved.get("isDefault"));
    }

    @Test
    public void editingFromTheConfirmScreenChangesTheStoredAddress() {
        HRFileConfirmHandleActivity confirm = HRFileConfirmHandleActivityTest.open("wangfang", "1");
        confirm.findViewById(R.id.text_tab_right).performClick();
        ListView list = HRFileConfirmHandleActivityTest.list(confirm);
        // The adapter builds row 1's view directly, so its edit link can be clicked without the
        // list being laid out.
        list.getAdapter().getView(1, null, list).findViewById(R.id.text_consignee_address_edit).performClick();
        Intent edit = shadowOf(confirm).getNextStartedActivity();
        HRChiefHallAddAddressActivity activity = Robolectric.buildActivity(HRChiefHallAddAddressActivity.class, edit).setup().get();
        EditText detail = activity.findViewById(R.id.edit_consignee_address_detail);
        // The row is found by the prefilled detail text and kept; the later check passes only if
        // saving updates this same map.
        Map<String, Object> stored = store.find("addresses", "detail", detail.getText().toString());
        assertEquals("E0010003", stored.get("emplid"));

        detail.setText("西湖区文三路9号");
        activity.findViewById(R.id.btn_add_address_save).performClick();
        Session.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals("西湖区文三路9号", stored.get("detail"));
        assertEquals(AppConfig.addressChangedResultCode, shadowOf(activity).getResultCode());
    }

    @Test
    public void missingFieldsAreRefusedBeforeSaving() {
        HRChiefHallAddAddressActivity activity = openAdd("zhaolei");
        // An empty consignee name is refused first, even though every other field is filled.
        fill(activity, "", "13800002001", "某路1号", "310000");
        activity.findViewById(R.id.btn_add_address_save).performClick();
        assertEquals(activity.getString(R.string.consignee_is_empty), ShadowToast.getTextOfLatestToast());

        // no area picked: the form asks for it and sends nothing (no loading shown)
        fill(activity, "赵磊", "13800002001", "某路1号", "310000");
        activity.findViewById(R.id.btn_add_address_save).performClick();
        assertEquals(activity.getString(R.string.area_is_empty), ShadowToast.getTextOfLatestToast());
        // No dialog was shown, which means the form stopped before sending any request.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(activity.isFinishing());
        // Neither refused save stored a row for this employee.
        assertEquals(0, Session.rows("addresses", "emplid", "E0020001").size());
    }
}
