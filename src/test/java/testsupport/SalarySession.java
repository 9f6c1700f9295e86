package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.evdalix.android.hr.HRSalaryActitity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.fragment.SalaryChartFragment;
import com.evdalix.android.phone.framework.net.NetClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import account.AppConfig;
import app.hr.salary.Order2;
import app.xml.XmlParser;
import stubserver.Store;
import stubserver.StubServer;
import util.XmlUtils;

/** The signed-in session of the salary tests, set up as the app's cached login does it. */
public final class SalarySession {
    private SalarySession() {
    }

    /** Init, PatternLogin with the account's seeded token, GetEmployeeDataL into the user entity; returns the utoken. */
    public static String signIn(String account) {
        Context context = RuntimeEnvironment.getApplication();
        Store store = StubServer.start().store();
        String seeded;
        synchronized (store.lock()) {
            seeded = Store.str(store.employee(account), "token");
        }
        reply(cb -> NetClient.init(context, cb));
        String login = reply(cb -> NetClient.invokeService(context, "PatternLogin",
                "<Parameters><UserName>" + account + "</UserName><Password>" + seeded + "</Password></Parameters>", cb));
        String token = XmlUtils.getTagValue(login, "utoken");
        AppConfig.setHost(account);
        AppConfig.setSessionId(token);
        String data = reply(cb -> NetClient.invokeService(context, "GetEmployeeDataL",
                "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>", cb));
        Order2 user = new Order2();
        user.setPriceInfo(XmlParser.parseEmployeeInfo(data));
        user.setProductInfo(XmlParser.parsePostRecord(data));
        user.setReceiver(XmlParser.parseEmergencyContact(data));
        HRApplication.getInstance().setUserEntity(user);
        return token;
    }

    /** Opens 我的薪酬 as the home screen does; its chart page asks for a month's slip; returns the intent started. */
    public static Intent slipFromChart(String vcMonth) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRSalaryActitity.class)
                .putExtra("employId", config.AppConfig.employeeId);
        HRSalaryActitity activity = Robolectric.buildActivity(HRSalaryActitity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_salary_chart_content);
        idleUntil(() -> shadowOf(web).getJavascriptInterface("AndroidInterface") != null);
        ((SalaryChartFragment.SalaryChartJsBridge) shadowOf(web).getJavascriptInterface("AndroidInterface"))
                .launchSalaryDetail(vcMonth);
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Idles the main looper with short sleeps until done holds (10 s at most). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", held);
    }

    private static String reply(Consumer<NetClient.ResultCallback> request) {
        String[] out = new String[2];
        request.accept(new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                out[0] = result;
            }

            @Override
            public void onFailure(String result, String returnCode, String msg) {
                out[1] = returnCode + ": " + msg;
            }
        });
        idleUntil(() -> out[0] != null || out[1] != null);
        assertTrue(String.valueOf(out[1]), out[0] != null);
        return out[0];
    }
}
