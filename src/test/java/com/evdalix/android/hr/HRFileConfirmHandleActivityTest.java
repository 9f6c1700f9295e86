/*
 * Tests the confirm step of a service application: the item count, the choice between a service
 * point tab and a postal address tab, and submitting. The package-visible `open` helper builds the
 * intent the handle page would send, holding one work type. It then waits until the activity has
 * loaded its list. Submitting goes through the top-right image and a confirmation dialog, after
 * which the tests read the new or removed rows from the stub server's store.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.javabean.ws.WorkTypeEntity;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.AppConfig;
import stubserver.Store;
import stubserver.StubServer;
import testsupport.Session;

/** Confirming an application - counts, service point or postal address, submit. */
@RunWith(RobolectricTestRunner.class)
public class HRFileConfirmHandleActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    private static Store store;

    @BeforeClass
    public static void startServer() {
        store = StubServer.start().store();
    }

    /** The confirm screen as the handle page opens it, for one work type, once its lists have arrived. */
    static HRFileConfirmHandleActivity open(String account, String workTypeId) {
        Session.signIn(account);
        WorkTypeEntity type = new WorkTypeEntity();
        type.i_work_type_id = workTypeId;
        type.vc_work_type_name = Store.str(StubServer.start().store().find("workTypes", "id", workTypeId), "name");
        ArrayList<WorkTypeEntity> selects = new ArrayList<>();
        selects.add(type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRFileConfirmHandleActivity.class)
                .putParcelableArrayListExtra("selects", selects);
        HRFileConfirmHandleActivity activity = Robolectric.buildActivity(HRFileConfirmHandleActivity.class, intent).setup().get();
        // The list's adapter is set and the progress dialog is hidden only after the load
        // finishes; tests that clicked earlier would act on a half-built screen.
        Session.await(() -> list(activity).getAdapter() != null && !activity.progressDialog.isShowing());
        return activity;
    }

    static ListView list(HRFileConfirmHandleActivity activity) {
        return activity.findViewById(R.id.list_file_handle_confirm);
    }

    @Test
    public void submittingAtTheSecondServicePointStoresANewApplicationWithTheCount() {
        HRFileConfirmHandleActivity activity = open("wangfang", "2");
        ListView list = list(activity);
        int before = Session.rows("serviceApplications", "emplid", "E0010003").size();
        // The list holds one row more than the company's service points, so positions are shifted
        // by one: position 2 is service point index 1.
        assertEquals(1 + store.where("servicePoints", "companyId", "C100").size(), list.getAdapter().getCount());

        // The count starts at 1, so one tap on add makes it 2, the value checked in the stored
        // item.
        activity.findViewById(R.id.btn_file_select_add).performClick();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // a look at the postal tab and back keeps the chosen service point
        activity.findViewById(R.id.text_tab_right).performClick();
        activity.findViewById(R.id.text_tab_left).performClick();
        activity.rightImage.performClick();
        // Submitting opens a confirmation dialog, and the application is sent only once it is
        // confirmed.
        Session.confirm();
        Session.await(activity::isFinishing);

        assertEquals(AppConfig.submitResultCode, shadowOf(activity).getResultCode());
        List<Map<String, Object>> apps = Session.rows("serviceApplications", "emplid", "E0010003");
        assertEquals(before + 1, apps.size());
        // The newest application is taken to be the last row for the employee.
        Map<String, Object> created = apps.get(apps.size() - 1);
        assertEquals(Store.str(store.where("servicePoints", "companyId", "C100").get(1), "id"), created.get("pointId"));
        assertEquals("1", created.get("status"));
        assertEquals("2", Store.str(Store.rows(created, "items").get(0), "count"));
    }

    @Test
    public void removingAPostalAddressDeletesItAndReloadsTheList() {
        HRFileConfirmHandleActivity activity = open("wangfang", "1");
        activity.findViewById(R.id.text_tab_right).performClick();
        ListView list = list(activity);
        int before = Session.rows("addresses", "emplid", "E0010003").size();
        // The postal tab also lists one row more than the employee's stored addresses.
        assertEquals(1 + before, list.getAdapter().getCount());
        // Position `before` is the last row in the list, the one whose consignee is then deleted.
        View row = list.getAdapter().getView(before, null, list);
        String shown = ((TextView) row.findViewById(R.id.text_consignee_name)).getText().toString();

        row.findViewById(R.id.text_consignee_address_remove).performClick();
        Session.confirm();
        Session.await(() -> list.getAdapter().getCount() == before);
        assertEquals(activity.getString(R.string.common_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before - 1, Session.rows("addresses", "emplid", "E0010003").size());
        // No address with the shown consignee remains, so the row that disappeared is the one
        // removed.
        assertNull(store.find("addresses", "consignee", shown));
    }

    @Test
    public void aCountBelowOneIsRefusedAndTheLastAcceptedOneIsSent() {
        HRFileConfirmHandleActivity activity = open("chenjie", "1");
        EditText count = activity.findViewById(R.id.edit_file_select_count);
        // Subtracting at 1 keeps the count at 1 and shows the "greater than one" toast.
        activity.findViewById(R.id.btn_file_select_sub).performClick();
        assertEquals("1", count.getText().toString());
        assertEquals(activity.getString(R.string.input_greater_than_one), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_file_select_add).performClick();
        // Two taps from 1 give 3; this is the last accepted value.
        activity.findViewById(R.id.btn_file_select_add).performClick();
        ShadowToast.reset();
        count.setText("0");
        assertEquals(activity.getString(R.string.input_greater_than_one), ShadowToast.getTextOfLatestToast());
        // a count beyond int range is refused too, and the buttons go on from the last accepted one
        ShadowToast.reset();
        // A count above int range is refused like "0", and the accepted value stays at 3.
        count.setText("99999999999");
        assertEquals(activity.getString(R.string.input_greater_than_one), ShadowToast.getTextOfLatestToast());
        // Add continues from the last accepted 3, giving "4", and the later subtract brings it
        // back to 3, the count sent.
        activity.findViewById(R.id.btn_file_select_add).performClick();
        assertEquals("4", count.getText().toString());
        activity.findViewById(R.id.btn_file_select_sub).performClick();
        activity.rightImage.performClick();
        Session.confirm();
        Session.await(activity::isFinishing);
        List<Map<String, Object>> apps = Session.rows("serviceApplications", "emplid", "E0010004");
        assertEquals("3", Store.str(Store.rows(apps.get(apps.size() - 1), "items").get(0), "count"));
    }

    @Test
    public void thePostalTabWithoutAnAddressRefusesToSubmit() {
        HRFileConfirmHandleActivity activity = open("lina", "1");
        activity.findViewById(R.id.text_tab_right).performClick();
        // An account without addresses sees the add-address layout instead of a list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_add_address).getVisibility());
        activity.rightImage.performClick();
        assertEquals(activity.getString(R.string.notyet_add_address), ShadowToast.getTextOfLatestToast());
        // No confirmation dialog is showing, so the submit stopped at the missing address.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
