package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evdalix.android.hr.HRSalaryActitity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.fragment.SalaryChartFragment;

import org.robolectric.Robolectric;

/** The salary tests' own step: a month's slip opened from the chart page as the app does it. */
public final class SalarySession {
    private SalarySession() {
    }

    /** Opens 我的薪酬 as the home screen does; its chart page asks for a month's slip; returns the intent started. */
    public static Intent slipFromChart(String vcMonth) {
        Intent intent = new Intent(Session.context(), HRSalaryActitity.class)
                .putExtra("employId", config.AppConfig.employeeId);
        HRSalaryActitity activity = Robolectric.buildActivity(HRSalaryActitity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_salary_chart_content);
        Session.await(() -> shadowOf(web).getJavascriptInterface("AndroidInterface") != null);
        ((SalaryChartFragment.SalaryChartJsBridge) shadowOf(web).getJavascriptInterface("AndroidInterface"))
                .launchSalaryDetail(vcMonth);
        return Session.started(activity);
    }
}
