package testsupport;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.phone.framework.net.NetClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import account.AppConfig;
import app.hr.salary.Order2;
import app.xml.XmlParser;
import stubserver.StubServer;
import util.XmlUtils;

/**
 * The signed-in session as the app builds it (HRWelcomeActivity): Init, PatternLogin with the seeded
 * account and token, GetEmployeeDataL into the user entity; and waiting for replies on the main looper.
 */
public final class RecruitSession {
    private RecruitSession() {
    }

    /** Starts the stand-in back end and signs the account in. */
    public static StubServer signIn(String account) {
        StubServer server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.setHost("");
        AppConfig.setSessionId("");
        call(cb -> NetClient.init(context, cb));
        String login = call(cb -> NetClient.invokeService(context, "PatternLogin", "<Parameters><UserName>" + account
                + "</UserName><Password>" + server.store().employee(account).get("token") + "</Password></Parameters>", cb));
        AppConfig.setHost(account);
        AppConfig.setSessionId(XmlUtils.getTagValue(login, "utoken"));
        String data = call(cb -> NetClient.invokeService(context, "GetEmployeeDataL",
                "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>", cb));
        Order2 user = new Order2();
        user.setPriceInfo(XmlParser.parseEmployeeInfo(data));
        user.setProductInfo(XmlParser.parsePostRecord(data));
        user.setReceiver(XmlParser.parseEmergencyContact(data));
        HRApplication.getInstance().setUserEntity(user);
        return server;
    }

    /** Idles the main looper with short sleeps until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Rows of a store table, read under the store's lock. */
    public static List<Map<String, Object>> rows(StubServer server, String table, String field, String value) {
        synchronized (server.store().lock()) {
            return server.store().where(table, field, value);
        }
    }

    private static String call(Consumer<NetClient.ResultCallback> request) {
        String[] reply = new String[2];
        request.accept(new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(String result, String code, String msg) {
                reply[1] = code + ": " + msg;
            }
        });
        await(() -> reply[0] != null || reply[1] != null);
        assertTrue(String.valueOf(reply[1]), reply[0] != null);
        return reply[0];
    }
}
