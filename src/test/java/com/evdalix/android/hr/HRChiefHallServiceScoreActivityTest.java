/*
 * Tests rating a waiting application's service from the chief hall query page, and refusing a
 * rating for an application that is no longer waiting. The first test goes through the hall's
 * third tab, the waiting page's first row and its score icon. It takes the started intent and
 * drives the score activity through the shared `rate` helper. It then checks the stub server's
 * stored row and hands the result back to the hall so the query page's counts refresh. The second
 * test builds the intent by hand for a row whose stored score must stay unchanged.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdalix.android.hr.fragment.ChiefHallQueryFragment;
import com.evdalix.android.hr.javabean.ws.EmpApplyDetailDataEntity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;
import testsupport.Session;

/** Rating the service of an application waiting for it, from the query page. */
@RunWith(RobolectricTestRunner.class)
public class HRChiefHallServiceScoreActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Stub server data, shared by both tests and filled once by `startServer`, so rows changed by
     * one test stay changed for the other.
     */
    private static Store store;

    @BeforeClass
    public static void startServer() {
        store = StubServer.start().store();
    }

    /**
     * Fills the rating bar and comment box, then taps submit. It returns straight after the click,
     * so callers must await the asynchronous outcome themselves.
     */
    private static HRChiefHallServiceScoreActivity rate(Intent open, float stars, String comment) {
        HRChiefHallServiceScoreActivity activity = Robolectric.buildActivity(HRChiefHallServiceScoreActivity.class, open).setup().get();
        ((RatingBar) activity.findViewById(R.id.rating_status_score)).setRating(stars);
        ((EditText) activity.findViewById(R.id.edit_status_score)).setText(comment);
        activity.findViewById(R.id.btn_score_comment_submit).performClick();
        return activity;
    }

    @Test
    public void ratingFinishesTheApplicationAndTheQueryPageMovesIt() {
        Session.signIn("lina");
        ChiefHallActivity hall = Robolectric.buildActivity(ChiefHallActivity.class).setup().get();
        // Child 2 of the bottom tab bar selects the query fragment, which is fragment index 2 of
        // the hall.
        hall.bottomTabView.getChildAt(2).performClick();
        ChiefHallQueryFragment query = (ChiefHallQueryFragment) ChiefHallActivity.getFragments(hall).get(2);
        // The query fragment adds its two pages asynchronously, and the waiting page's view may
        // not exist yet. The list lookup below would throw without both conditions.
        Session.await(() -> query.getChildFragmentManager().getFragments().size() == 2
                && query.getChildFragmentManager().getFragments().get(0).getView() != null);
        List<Fragment> pages = query.getChildFragmentManager().getFragments();
        ListView waiting = pages.get(0).getView().findViewById(R.id.list_chief_hall_item_content);
        // `getView` builds a fresh row for position 0. Its score icon starts the score activity
        // through the hall, which is why the intent is read from the hall's shadow.
        waiting.getAdapter().getView(0, null, waiting).findViewById(R.id.image_item_score).performClick();
        Intent open = shadowOf(hall).getNextStartedActivity();
        EmpApplyDetailDataEntity entity = (EmpApplyDetailDataEntity) open.getSerializableExtra("entity");

        HRChiefHallServiceScoreActivity activity = rate(open, 3.5f, "办理很快");
        assertEquals(entity.appitemsname,
                ((TextView) activity.findViewById(R.id.text_status_score_apply_name)).getText().toString());
        // Finishing is the signal that the server accepted the rating; before that, the store may
        // still hold the old values.
        Session.await(activity::isFinishing);
        Map<String, Object> application = store.find("serviceApplications", "id", entity.i_doc_apply_id);
        assertEquals("4", application.get("status"));
        // The stored score is twice the bar's rating: 3.5 stars are expected as "7".
        assertEquals("7", application.get("score"));
        assertEquals("办理很快", application.get("comment"));

        // Robolectric does not deliver activity results by itself, so the score activity's result
        // code is passed to the hall by hand to trigger the query page's refresh.
        shadowOf(hall).receiveResult(open, shadowOf(activity).getResultCode(), null);
        TextView finished = query.getView().findViewById(R.id.text_certificate_finish);
        // The finished tab's label carries its count in parentheses; "(1)" means the rated
        // application moved there.
        Session.await(() -> finished.getText().toString().endsWith("(1)"));
        // The waiting list is empty afterwards, so the rated application was the only waiting one
        // for this account.
        assertEquals(0, waiting.getAdapter().getCount());
    }

    @Test
    public void anApplicationNoLongerWaitingCannotBeRated() {
        Session.signIn("zhangwei");
        EmpApplyDetailDataEntity finished = new EmpApplyDetailDataEntity();
        // Only the id is set on the entity; the rest of its fields stay at their defaults.
        finished.i_doc_apply_id = "5003";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HRChiefHallServiceScoreActivity.class).putExtra("entity", finished);
        HRChiefHallServiceScoreActivity activity = rate(open, 1f, "重复评价");
        Session.await(() -> activity.getString(R.string.submit_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit shows the failure toast and leaves the screen open.
        assertFalse(activity.isFinishing());
        // The stored score is still "10", so the refused rating did not overwrite the existing
        // one.
        assertEquals("10", store.find("serviceApplications", "id", "5003").get("score"));
    }
}
