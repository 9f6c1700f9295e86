/*
 * Runs the opinion search screen and the job-station list against the stub server, signing in one
 * fixed account before each test. Each test builds its activity, types a keyword, clicks the
 * search control and waits for rows to appear or disappear by their visible text. It then clicks a
 * result row and checks the intent that the activity started. The opinion test also reads the
 * stored remark row to see that opening the remark records the account as a reader.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.await;
import static testsupport.Session.findText;
import static testsupport.Session.rowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evdalix.android.hr.javabean.ws.VotedRemarkEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;
import testsupport.Session;

/** Opinion search from the find tab and the job-station list. */
@RunWith(RobolectricTestRunner.class)
public class FindSearchAndStationsTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Kept from sign-in so the opinion test can read the stored remark row after the click.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Session.signIn("zhangwei");
    }

    @Test
    public void searchedUnreadOpinionIsMarkedReadAndOpensItsDetail() {
        HomeFindSearchActivity search = Robolectric.buildActivity(HomeFindSearchActivity.class).setup().get();
        // Rows are located by their visible text anywhere under the decor view rather than by view
        // id.
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.edit_hf_search_content)).setText("绿植");
        search.findViewById(R.id.text_hf_search).performClick();
        // Results arrive asynchronously, so the test waits for the matching remark before checking
        // its author line.
        await(() -> findText(screen, "建议在办公区增加绿植。") != null);
        assertNotNull(findText(screen, "李娜（招聘与配置室）"));

        rowOf(findText(screen, "建议在办公区增加绿植。")).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(HRListenerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole remark as a serializable extra under the key
        // "enity", and its id must be the searched remark's id.
        assertEquals("7001", ((VotedRemarkEntity) detail.getSerializableExtra("enity")).RemarkID);
        // The list is read once and then polled, so the wait passes only if marking the remark
        // read adds the account to this same list object.
        List<?> readBy = (List<?>) server.store().find("remarks", "id", "7001").get("readBy");
        await(() -> readBy.contains("zhangwei"));
    }

    @Test
    public void stationSearchNarrowsTheListAndAStationOpensItsPage() {
        Activity stations = Robolectric.buildActivity(FindJobStationMoreActivity.class).setup().get();
        View screen = stations.getWindow().getDecorView();
        // The unfiltered list must load first; only then does this title vanishing later show that
        // the search filtered it.
        await(() -> findText(screen, "新员工入职第一年") != null);

        ((EditText) stations.findViewById(R.id.edit_jobstation_search)).setText("岗位风采");
        stations.findViewById(R.id.btn_jobstation_search).performClick();
        await(() -> findText(screen, "新员工入职第一年") == null);
        assertNotNull(findText(screen, "招聘与配置室校园招聘纪实"));

        rowOf(findText(screen, "信息技术部运维班组的一天")).performClick();
        Intent page = shadowOf(stations).getNextStartedActivity();
        assertEquals(HRShowBannerContentActivity.class.getName(), page.getComponent().getClassName());
        // Only the file suffix is compared, so the check does not depend on the stub server's host
        // or port.
        assertTrue(page.getStringExtra("rdUrl").endsWith("/files/station2.html"));

        // a search without a match shows only the no-data text
        ((EditText) stations.findViewById(R.id.edit_jobstation_search)).setText("食堂");
        stations.findViewById(R.id.btn_jobstation_search).performClick();
        // With no match, the no-data text becomes visible and the rows from the previous search
        // are removed.
        await(() -> stations.findViewById(R.id.text_fjs_no_data).getVisibility() == View.VISIBLE);
        await(() -> findText(screen, "招聘与配置室校园招聘纪实") == null);
    }
}
