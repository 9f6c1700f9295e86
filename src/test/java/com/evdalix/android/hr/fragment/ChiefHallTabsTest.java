/*
 * Drives the chief hall activity and its four pager pages against a stub server whose in-memory
 * store also supplies the expected values, so assertions compare the screen with the store rather
 * than with literals. One server is started for the whole class, each test signs in the same
 * account first, and a rule from Session.drain() wraps every test. Helpers launch the activity,
 * wait for a page's view to exist, and reduce both the store's application rows and a list's
 * adapter items to sorted id lists, so display order does not matter. Status filters are regular
 * expressions matched against the whole status string.
 */
package com.evdalix.android.hr.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdalix.android.hr.ChiefHallActivity;
import com.evdalix.android.hr.ChiefHallQueryDetailActivity;
import com.evdalix.android.hr.HRFileConfirmHandleActivity;
import com.evdalix.android.hr.HRFileHandleDetailActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.EmpApplyDetailDataEntity;
import com.evdalix.android.hr.javabean.ws.WorkTypeEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import config.AppConfig;
import stubserver.Store;
import stubserver.StubServer;
import testsupport.Session;

/** The pages of the chief hall and its four-tab trace pager, as zhangwei. */
@RunWith(RobolectricTestRunner.class)
public class ChiefHallTabsTest {
    /**
     * JUnit requires a rule field to be public and non-static; the rule Session.drain() returns
     * wraps each test.
     */
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Shared by all tests; it is the source of the expected names, ids, prompt and help URL, and
     * it is read under its lock when applications are filtered.
     */
    private static Store store;

    /**
     * Runs once for the class, so every test talks to the same server and store.
     */
    @BeforeClass
    public static void startServer() {
        store = StubServer.start().store();
    }

    @Before
    public void signIn() {
        Session.signIn("zhangwei");
    }

    /**
     * setup() takes the activity through create, start and resume, so its pager and fragments
     * exist when this returns.
     */
    private static ChiefHallActivity launch() {
        return Robolectric.buildActivity(ChiefHallActivity.class).setup().get();
    }

    /**
     * Takes the fragment at a pager index from the activity's own list and blocks until its view
     * has been created, because a pager page may not have a view right after launch.
     */
    private static View page(ChiefHallActivity activity, int index) {
        Fragment fragment = (Fragment) ChiefHallActivity.getFragments(activity).get(index);
        Session.await(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /**
     * Expected ids are the store's serviceApplications rows for one employee whose status matches
     * the regex, sorted. String.matches must match the whole string, so "[123]" takes statuses 1,
     * 2 or 3, "4|-1" takes 4 or -1, and ".*" takes every row. Holding the store's lock reads the
     * rows as one snapshot.
     */
    private static List<String> applicationIds(String statuses) {
        synchronized (store.lock()) {
            return store.where("serviceApplications", "emplid", "E0010001").stream()
                    .filter(a -> Store.str(a, "status").matches(statuses)).map(a -> Store.str(a, "id")).sorted()
                    .collect(Collectors.toList());
        }
    }

    /**
     * Reads the adapter rather than child views, so rows off screen count too; sorting lets the
     * result be compared with applicationIds whatever the display order.
     */
    private static List<String> shownIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((EmpApplyDetailDataEntity) list.getAdapter().getItem(i)).i_doc_apply_id);
        }
        return ids.stream().sorted().collect(Collectors.toList());
    }

    /**
     * The grid's cell count, the prompt text and a cell's name all come from the store; ticking
     * one cell and pressing the right title button must start the confirm screen with exactly that
     * type in the "selects" extra.
     */
    @Test
    public void workTypesComeFromTheServerAndTheSelectedOneGoesToTheConfirmScreen() {
        ChiefHallActivity activity = launch();
        GridView grid = page(activity, 0).findViewById(R.id.grid_chief_hall_handle);
        Session.await(() -> grid.getChildCount() > 0);
        List<Map<String, Object>> types = store.table("workTypes");
        assertEquals(types.size(), grid.getAdapter().getCount());
        assertEquals(store.get("hallPrompt"), ((TextView) page(activity, 0).findViewById(R.id.text_chief_prompt)).getText().toString());
        // Cell 1 is compared with row 1 of the table, which holds only if the grid keeps the
        // table's order.
        View cell = grid.getChildAt(1);
        assertEquals(types.get(1).get("name"), ((TextView) cell.findViewById(R.id.text_chief_hall_name)).getText().toString());

        cell.findViewById(R.id.image_item_select).performClick();
        activity.rightButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HRFileConfirmHandleActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<WorkTypeEntity> selects = next.getParcelableArrayListExtra("selects");
        assertEquals(1, selects.size());
        assertEquals(types.get(1).get("id"), selects.get(0).i_work_type_id);
    }

    /**
     * Pressing confirm with no cell ticked must show the select-first message in a dialog; a null
     * next started activity proves that nothing was launched.
     */
    @Test
    public void confirmingWithNothingSelectedOnlyAsksForASelection() {
        ChiefHallActivity activity = launch();
        GridView grid = page(activity, 0).findViewById(R.id.grid_chief_hall_handle);
        Session.await(() -> grid.getChildCount() > 0);
        activity.rightButton.performClick();
        assertEquals(activity.getString(R.string.chief_hall_apply_confirm_select),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Tapping a cell's content image opens the detail screen with the type's template as "url",
     * and the result that screen returns must mark the type as selected.
     */
    @Test
    public void aTypeChosenOnItsTemplatePageCountsAsSelected() {
        ChiefHallActivity activity = launch();
        GridView grid = page(activity, 0).findViewById(R.id.grid_chief_hall_handle);
        Session.await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.image_item_content).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(store.table("workTypes").get(0).get("template"), open.getStringExtra("url"));

        // Builds the detail screen from the exact intent the hall sent, checks that its web view
        // loaded that url, and presses its right button, which must finish the screen.
        HRFileHandleDetailActivity detail = Robolectric.buildActivity(HRFileHandleDetailActivity.class, open).setup().get();
        assertEquals(open.getStringExtra("url"), shadowOf((WebView) detail.findViewById(R.id.web_file_handle_detail)).getLastLoadedUrl());
        detail.rightButton.performClick();
        assertTrue(detail.isFinishing());
        // Robolectric does not route results between activities, so the detail screen's result
        // code and intent are handed to the hall by hand.
        shadowOf(activity).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // chosen a second time, now as a selected type
        shadowOf(activity).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // the grid keeps one entry per type, the chosen one shown as selected
        assertEquals(store.table("workTypes").size(), grid.getAdapter().getCount());
        // getView with a null convertView inflates a new row, so the visible select mark comes
        // from the adapter's data and not from a recycled view.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_item_content_select).getVisibility());

        // Although the result arrived twice, the confirm screen must get only one entry for that
        // type.
        activity.rightButton.performClick();
        ArrayList<WorkTypeEntity> selects = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("selects");
        assertEquals(1, selects.size());
        assertEquals(store.table("workTypes").get(0).get("id"), selects.get(0).i_work_type_id);
    }

    /**
     * The progress page lists applications with status 1, 2 or 3; a submit result must switch the
     * pager to this page and reload it.
     */
    @Test
    public void progressListsTheOpenApplicationsAndReloadsWhenOneIsSubmitted() {
        ChiefHallActivity activity = launch();
        ListView list = page(activity, 1).findViewById(R.id.list_chief_hall_status_content);
        View empty = page(activity, 1).findViewById(R.id.text_no_data);
        // A non-null adapter marks the end of the first load.
        Session.await(() -> list.getAdapter() != null);
        assertEquals(applicationIds("[123]"), shownIds(list));
        // Row 0's status text must equal the statusname field of item 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(((EmpApplyDetailDataEntity) list.getAdapter().getItem(0)).statusname,
                ((TextView) row.findViewById(R.id.text_operate_status)).getText().toString());

        // what the confirm screen answers after a submit (submitResultCode) reloads this page and shows it
        Object before = list.getAdapter();
        // Calls onActivityResult directly with the request code, the submit code and a null
        // Intent.
        activity.onActivityResult(AppConfig.REQUEST_CODE, AppConfig.submitResultCode, null);
        assertEquals(1, activity.viewPager.getCurrentItem());
        // A reload shows either as a new adapter object or as the no-data view appearing; the next
        // assert rules out the empty case, so the list must come back with the same ids.
        Session.await(() -> list.getAdapter() != before || empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(applicationIds("[123]"), shownIds(list));
    }

    /**
     * The query page's two labels carry counts in brackets, waiting counting status 3 and finished
     * counting statuses 4 or -1; opening a finished application shows its item rows.
     */
    @Test
    public void queryCountsWaitingAndFinishedApplicationsAndShowsTheItemsOfAFinishedOne() {
        ChiefHallActivity activity = launch();
        View page = page(activity, 2);
        TextView waiting = page.findViewById(R.id.text_certificate_wait_appraisal);
        TextView finished = page.findViewById(R.id.text_certificate_finish);
        // The "(" appears only once the counts have arrived, so waiting for it avoids reading the
        // plain label.
        Session.await(() -> finished.getText().toString().contains("("));
        assertEquals(activity.getString(R.string.chief_wait_evaluate) + "(" + applicationIds("3").size() + ")", waiting.getText().toString());
        assertEquals(activity.getString(R.string.chief_has_finished) + "(" + applicationIds("4|-1").size() + ")", finished.getText().toString());

        finished.performClick();
        ChiefHallQueryFragment query = (ChiefHallQueryFragment) ChiefHallActivity.getFragments(activity).get(2);
        // Only child fragments whose view is attached to a parent are kept, and the second of them
        // is taken as the finished list, so this depends on the order the child fragment manager
        // returns.
        Fragment finishedPage = query.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().getParent() != null).toArray(Fragment[]::new)[1];
        ListView list = finishedPage.getView().findViewById(R.id.list_chief_hall_item_content);
        assertEquals(applicationIds("4|-1"), shownIds(list));
        // Clicking row 0 must start the detail activity with that application serialised as
        // "entity".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        EmpApplyDetailDataEntity entity = (EmpApplyDetailDataEntity) open.getSerializableExtra("entity");

        // The detail screen lists the entity's dtlist items; row 0 shows the item name, and its
        // number followed by the chief_hall_part string.
        ChiefHallQueryDetailActivity detail = Robolectric.buildActivity(ChiefHallQueryDetailActivity.class, open).setup().get();
        ListView items = detail.findViewById(R.id.list_chief_hall_query_detail);
        assertEquals(entity.dtlist.entityList.size(), items.getAdapter().getCount());
        View row = items.getAdapter().getView(0, null, items);
        assertEquals(entity.dtlist.entityList.get(0).itemname, ((TextView) row.findViewById(R.id.text_item_name)).getText().toString());
        assertEquals(entity.dtlist.entityList.get(0).itemnum + detail.getString(R.string.chief_hall_part),
                ((TextView) row.findViewById(R.id.text_item_num)).getText().toString());
    }

    /**
     * The help page's web view must load exactly the store's hallHelpUrl; waiting on
     * getLastLoadedUrl allows the load to follow the fetch.
     */
    @Test
    public void helpPageLoadsTheAddressTheServerGives() {
        ChiefHallActivity activity = launch();
        WebView web = page(activity, 3).findViewById(R.id.web_chief_hall_help);
        Session.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(store.get("hallHelpUrl"), shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Hosts the trace fragment alone in a plain FragmentActivity, apart from the hall's pager. The
     * all label counts every application (".*"), handling counts status 1 and waiting-to-receive
     * counts status 2.
     */
    @Test
    public void tracePagerCountsAllApplicationsAndEachOpenStatus() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChiefHallTraceFragment trace = new ChiefHallTraceFragment();
        // commitNow attaches the fragment synchronously, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, trace).commitNow();
        TextView all = trace.getView().findViewById(R.id.text_certificate_all);
        Session.await(() -> all.getText().toString().contains("("));
        assertEquals(host.getString(R.string.chief_all) + "(" + applicationIds(".*").size() + ")", all.getText().toString());
        assertEquals(host.getString(R.string.chief_handing) + "(" + applicationIds("1").size() + ")",
                ((TextView) trace.getView().findViewById(R.id.text_certificate_handling)).getText().toString());
        assertEquals(host.getString(R.string.chief_wait_receive) + "(" + applicationIds("2").size() + ")",
                ((TextView) trace.getView().findViewById(R.id.text_certificate_wait_receiving)).getText().toString());
    }
}
