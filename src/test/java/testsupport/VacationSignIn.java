package testsupport;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.phone.framework.net.NetClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import account.AppConfig;
import app.hr.salary.Order2;
import app.xml.XmlParser;
import stubserver.StubServer;
import util.XmlUtils;

/**
 * The signed-in session as HRWelcomeActivity builds it: Init, PatternLogin with the account's seeded
 * utoken, then GetEmployeeDataL into the user entity (which fills config.AppConfig).
 */
public final class VacationSignIn {
    private VacationSignIn() {
    }

    public static void as(String account) {
        Context context = RuntimeEnvironment.getApplication();
        String token = String.valueOf(StubServer.start().store().employee(account).get("token"));
        call(cb -> NetClient.init(context, cb));
        String login = call(cb -> NetClient.invokeService(context, "PatternLogin",
                "<Parameters><UserName>" + account + "</UserName><Password>" + token + "</Password></Parameters>", cb));
        AppConfig.setHost(account);
        AppConfig.setSessionId(XmlUtils.getTagValue(login, "utoken"));
        String data = call(cb -> NetClient.invokeService(context, "GetEmployeeDataL",
                "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>", cb));
        Order2 user = new Order2();
        user.setPriceInfo(XmlParser.parseEmployeeInfo(data));
        user.setProductInfo(XmlParser.parsePostRecord(data));
        user.setReceiver(XmlParser.parseEmergencyContact(data));
        HRApplication.getInstance().setUserEntity(user);
    }

    /** Idles the main looper with short sleeps until the condition holds (at most 10 s). */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    private static String call(Consumer<NetClient.ResultCallback> request) {
        String[] reply = new String[2];
        request.accept(new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(String result, String returnCode, String msg) {
                reply[1] = returnCode + ": " + msg;
            }
        });
        await("a sign-in reply", () -> reply[0] != null || reply[1] != null);
        assertTrue("sign-in failed: " + reply[1], reply[0] != null);
        return reply[0];
    }
}
