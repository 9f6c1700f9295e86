package com.evdalix.android.hr.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evdalix.android.hr.HRSalaryActitity;
import com.evdalix.android.hr.HRSalaryDetailNewActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;
import com.evdalix.android.hr.javabean.ws.PayMonthsEntity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import account.AppConfig;
import stubserver.Store;
import stubserver.StubServer;
import testsupport.Session;
import watermark.EncryptedWatermarkDrawable;

/** 我的薪酬 in chart mode - the watermark, the bundled chart page and its bridge into the pay slip. */
@RunWith(RobolectricTestRunner.class)
public class SalaryChartFragmentTest {
    /**
     * Given no table names, drain restores nothing; it only waits after each test until no
     * AsyncTask is running or queued, so no reply lands on a later test's activity.
     */
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Shared by every test in the class and read only under store.lock(), as Session does.
     */
    private static Store store;

    @BeforeClass
    public static void startServer() {
        store = StubServer.start().store();
    }

    private static HRSalaryActitity open() {
        // The employee id extra comes from config.AppConfig, not the account.AppConfig imported
        // above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRSalaryActitity.class)
                .putExtra("employId", config.AppConfig.employeeId);
        // setup() takes the activity through create, start and resume, so the fragment's requests
        // are already sent and callers must wait on the looper.
        return Robolectric.buildActivity(HRSalaryActitity.class, intent).setup().get();
    }

    @Test
    public void chartPageShowsTheWatermarkAndOpensTheMonthChosenOnThePage() {
        Session.signIn("zhangwei");
        // Kept so the bridge's token can be compared with the session id that signIn stored.
        String token = AppConfig.getSessionId();
        HRSalaryActitity activity = open();
        View mark = activity.findViewById(R.id.layout_salary_water_mark);
        WebView web = activity.findViewById(R.id.web_salary_chart_content);
        // The page loads only after background replies; await runs the main looper for up to 10 s
        // until a URL appears.
        Session.await(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals(View.VISIBLE, mark.getVisibility());
        assertTrue(mark.getBackground() instanceof EncryptedWatermarkDrawable);
        assertEquals("file:///android_asset/SalaryPhoneAppTestYear.html", shadowOf(web).getLastLoadedUrl());
        // The last row is the newest view, so rows left by earlier tests do not affect the check.
        synchronized (store.lock()) {
            List<Map<String, Object>> views = store.table("watermarkViews");
            assertEquals("我的薪酬折线图", views.get(views.size() - 1).get("page"));
            assertEquals("zhangwei", views.get(views.size() - 1).get("viewer"));
        }

        // The bridge is fetched from the WebView shadow and called directly, as the page's script
        // would call it.
        SalaryChartFragment.SalaryChartJsBridge page =
                (SalaryChartFragment.SalaryChartJsBridge) shadowOf(web).getJavascriptInterface("AndroidInterface");
        assertEquals("E0010001", page.getEmplId());
        assertEquals(token, page.getEmplToken());
        assertEquals("zhangwei", page.getUserName());
        page.launchSalaryDetail("2024M12");
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array the moment it appears.
        Session.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(HRSalaryDetailNewActivity.class.getName(), next[0].getComponent().getClassName());
        // One entry for the month, carried under PayDetailEntity_0.
        assertEquals(1, next[0].getIntExtra("PayDetailEntity_count", -1));
        assertEquals("2024M12", ((PayMonthsEntity) next[0].getSerializableExtra("payMonthsEntity")).vcMonth);
        PayDetailNewEntity run = (PayDetailNewEntity) next[0].getSerializableExtra("PayDetailEntity_0");
        // Floats compared with a tolerance of 0.001.
        assertEquals(26500f, run.HNA_WA_AMT139, 0.001f);
        assertEquals(20839.2f, run.HNA_WA_AMT140, 0.001f);
        assertEquals("含年终奖", run.REMARK);
    }

    @Test
    public void chartStillLoadsWithoutWatermarkWhenTheWatermarkIsRefused() {
        Session.signIn("zhangwei");
        // signIn has already filled the user entity; only the session id is swapped for one the
        // server refuses.
        AppConfig.setSessionId("expired-token");
        HRSalaryActitity activity = open();
        WebView web = activity.findViewById(R.id.web_salary_chart_content);
        Session.await(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("file:///android_asset/SalaryPhoneAppTestYear.html", shadowOf(web).getLastLoadedUrl());
        // GONE means the refused watermark request did not stop the chart page from loading.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_salary_water_mark).getVisibility());
    }
}
