/*
 * Drives the roster screen under Robolectric against the stub server. Each test signs an account
 * in and sets the permission level the home screen would leave in AppConfig. It then builds
 * HRRosterActivity, waits for its list to fill and clicks rows. A click opens
 * TongRenResumeActivity, whose salaryExist extra follows the subordinate check, or HRTongRenInfo
 * for someone outside the reporting line. Either way the opening is confirmed by a perLogs row on
 * the server with a matching oprflag.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.RosterScreens.rows;
import static testsupport.Session.await;
import static testsupport.Session.started;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import config.AppConfig;
import stubserver.StubServer;
import testsupport.Session;

/** The colleague / team roster with the reporting tree and the subordinate check, and the business card. */
@RunWith(RobolectricTestRunner.class)
public class RosterActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any test signs in, because every helper below talks
        // to it.
        StubServer.start();
    }

    /** Opens the roster with the level the home leaves for it (2 roster, 1 team, 0 neither). */
    private static HRRosterActivity roster(String account, int level) {
        Session.signIn(account);
        // Set before the activity is built, because setup() runs its creation and the title
        // asserted right after it already follows this level.
        AppConfig.homePermissionLevel = level;
        return Robolectric.buildActivity(HRRosterActivity.class).setup().get();
    }

    /** Types the name and taps search, then waits for the hits. */
    private static ListView search(HRRosterActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.text_hr_roster_search)).setText(name);
        // The search runs on the tap and reads the field's text, so setText must come first.
        screen.findViewById(R.id.image_hr_roster_search).performClick();
        ListView list = screen.findViewById(R.id.listview_tongren_tree);
        // Accepts the list only once its first item is a TreeItem whose title contains the typed
        // name, so a tree still shown from before, or an empty result, does not pass as the hits.
        await(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null
                && ((app.hr.salary.TreeItem) list.getAdapter().getItem(0)).getTitle().contains(name));
        return list;
    }

    private static String value(HRTongRenInfo card, int rowId) {
        // Finds the value view of a labelled card row through ViewUtils.getValueView, searched
        // from the activity's content root.
        return util.ViewUtils.getValueView(card.findViewById(android.R.id.content), rowId).getText().toString();
    }

    /** The access log rows the stand-in decrypted for the viewed employee and flag, once they arrive. */
    private static void awaitLog(String emplid, String flag) {
        // Polls the server's perLogs rows for the employee until one carries the flag; these tests
        // expect "1" after a resume opens and "6" after a business card opens.
        await(() -> Session.rows("perLogs", "emplid", emplid).stream().anyMatch(r -> flag.equals(r.get("oprflag"))));
    }

    @Test
    public void teamTreeOpensTheReportsAndTheirResumes() {
        Session.signIn("lina");
        // Goes through the real home screen so that it, not roster(), leaves the team level in
        // AppConfig.
        HRHomeActivityTest.home(); // a team leader's home leaves the team level
        HRRosterActivity screen = Robolectric.buildActivity(HRRosterActivity.class).setup().get();
        assertEquals(screen.getString(R.string.home_page_team), screen.titleText.getText().toString());
        ListView list = screen.findViewById(R.id.listview_tongren_tree);
        // This team has two rows: the leader first, then one report.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("李娜|招聘主管", "刘洋|校园招聘组组长"), rows(list));

        // Position 1 is the report, whose resume opens with salary, and AppConfig.searchAccount
        // becomes that report's employee id.
        list.performItemClick(null, 1, 1);
        Intent resume = started(screen);
        assertEquals(TongRenResumeActivity.class.getName(), resume.getComponent().getClassName());
        assertTrue(resume.getBooleanExtra("salaryExist", false));
        assertEquals("E0010006", AppConfig.searchAccount);
        awaitLog("E0010006", "1");

        // zhangwei's tree goes a level deeper and holds a vacated position
        HRRosterActivity upper = roster("zhangwei", 1);
        ListView tree = upper.findViewById(R.id.listview_tongren_tree);
        // Five rows while collapsed; tapping the expand icon of row 1, not the row itself, inserts
        // one child, giving 6, and that child sits at index 2 just under it.
        await(() -> tree.getAdapter().getCount() == 5);
        tree.getAdapter().getView(1, null, tree).findViewById(R.id.image_tongren_tree_icon).performClick();
        await(() -> tree.getAdapter().getCount() == 6);
        assertEquals("刘洋|校园招聘组组长", rows(tree).get(2));
        // Row 5 is the vacated position, so the click starts no activity.
        tree.performItemClick(null, 5, 5);
        assertNull("a vacated position opens nothing", shadowOf(upper).getNextStartedActivity());
    }

    @Test
    public void searchHitsOpenTheResumeWithOrWithoutSalaryAsTheCheckAllows() {
        HRRosterActivity mine = roster("zhangwei", 2);
        assertEquals(mine.getString(R.string.home_page_roster), mine.titleText.getText().toString());
        search(mine, "王").performItemClick(null, 0, 0);
        // The click passes through a server check before the resume starts, so the test waits for
        // the started intent before reading it.
        await(() -> shadowOf(mine).peekNextStartedActivity() != null);
        assertTrue(started(mine).getBooleanExtra("salaryExist", false));

        HRRosterActivity colleague = roster("wangfang", 0);
        assertEquals(colleague.getString(R.string.home_page_tongren), colleague.titleText.getText().toString());
        // With an empty search field the tap only shows the info toast.
        colleague.findViewById(R.id.image_hr_roster_search).performClick();
        assertEquals(colleague.getString(R.string.roster_search_toast_info), ShadowToast.getTextOfLatestToast());

        ListView hits = search(colleague, "陈");
        assertEquals(List.of("陈杰|培训专员"), rows(hits));
        // This hit lies outside this account's reporting line, so its resume opens with
        // salaryExist false.
        hits.performItemClick(null, 0, 0);
        await(() -> shadowOf(colleague).peekNextStartedActivity() != null);
        Intent resume = started(colleague);
        assertEquals(TongRenResumeActivity.class.getName(), resume.getComponent().getClassName());
        assertFalse(resume.getBooleanExtra("salaryExist", true));
        assertEquals("E0010004", AppConfig.searchAccount);
        awaitLog("E0010004", "1");
    }

    @Test
    public void colleagueOutsideTheLineOpensTheirBusinessCard() {
        HRRosterActivity screen = roster("wangfang", 0);
        // A colleague outside the line leads to the business card instead of a resume, and is
        // logged with flag "6".
        search(screen, "赵").performItemClick(null, 0, 0);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = started(screen);
        assertEquals(HRTongRenInfo.class.getName(), next.getComponent().getClassName());
        awaitLog("E0020001", "6");

        // Built from the intent the roster started, so the card receives the same extras.
        HRTongRenInfo card = Robolectric.buildActivity(HRTongRenInfo.class, next).setup().get();
        // The mark layout turns visible once the card's data has arrived, so the field checks wait
        // for it.
        await(() -> card.findViewById(R.id.layout_tongren_info_mark).getVisibility() == View.VISIBLE);
        assertEquals("赵磊", ((TextView) card.findViewById(R.id.text_tongren_name)).getText().toString());
        assertEquals("账号：zhaolei", ((TextView) card.findViewById(R.id.text_tongren_account)).getText().toString());
        assertEquals("远景集团", value(card, R.id.layout_tongren_company));
        assertEquals("集团总部", value(card, R.id.layout_tongren_department));
        assertEquals("系统工程师", value(card, R.id.layout_tongren_position));
        assertEquals("zhaolei@corp.example", value(card, R.id.layout_tongren_email));

        // After the title's right icon is tapped and the confirm accepted, the contact intent
        // carries the mobile number as PHONE and the landline as SECONDARY_PHONE.
        card.findViewById(R.id.image_trtitle_right).performClick();
        Session.confirm();
        Intent contact = started(card);
        assertEquals("13800002001", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("010-65002001", contact.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
    }
}
