package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.phone.framework.net.NetClient;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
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
 * The signed-in session of the birthday tests, set up as HRWelcomeActivity does it (Init,
 * PatternLogin with the account's standing token, GetEmployeeDataL into the user entity), and the
 * birthday tables of the stand-in's store put back as they were after a test that wrote to them.
 */
public final class BirthdaySession {
    private final StubServer server = StubServer.start();
    private final List<Map<String, Object>> friends = new ArrayList<>(server.store().table("friends"));
    private final List<Map<String, Object>> messages = new ArrayList<>(server.store().table("messages"));

    /** Signs in as the account; returns its employee row. */
    public Map<String, Object> signIn(String account) {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> employee = server.store().employee(account);
        assertEquals("0", call(cb -> NetClient.init(context, cb)));
        String login = call(cb -> NetClient.invokeService(context, "PatternLogin", "<Parameters><UserName>" + account
                + "</UserName><Password>" + employee.get("token") + "</Password></Parameters>", cb));
        AppConfig.setHost(account);
        AppConfig.setSessionId(XmlUtils.getTagValue(login, "utoken"));
        String data = call(cb -> NetClient.invokeService(context, "GetEmployeeDataL",
                "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>", cb));
        Order2 user = new Order2();
        user.setPriceInfo(XmlParser.parseEmployeeInfo(data));
        user.setProductInfo(XmlParser.parsePostRecord(data));
        user.setReceiver(XmlParser.parseEmergencyContact(data));
        HRApplication.getInstance().setUserEntity(user);
        return employee;
    }

    public StubServer server() {
        return server;
    }

    /** Puts the friends and messages tables back as they were when this session was made. */
    public void restore() {
        synchronized (server.store().lock()) {
            server.store().table("friends").clear();
            server.store().table("friends").addAll(friends);
            server.store().table("messages").clear();
            server.store().table("messages").addAll(messages);
        }
    }

    /** Runs the main looper (and its clock) until done holds, at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no reply in time", done.getAsBoolean());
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
        waitFor(() -> reply[0] != null || reply[1] != null);
        assertEquals(null, reply[1]);
        return reply[0];
    }
}
