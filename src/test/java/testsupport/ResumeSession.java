package testsupport;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.phone.framework.net.NetClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import account.AppConfig;
import app.hr.salary.Order2;
import app.xml.XmlParser;
import stubserver.StubServer;
import stubserver.Store;
import util.XmlUtils;

/**
 * The signed-in session as the app makes it on a cached sign-in (HRWelcomeActivity): Init,
 * PatternLogin with the account's utoken, GetEmployeeDataL into the user entity.
 */
public final class ResumeSession {
    private ResumeSession() {
    }

    public static Order2 signIn(String account) {
        Context context = RuntimeEnvironment.getApplication();
        String token = Store.str(StubServer.start().store().employee(account), "token");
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
        return user;
    }

    /** Idles the main looper, with short sleeps for the background requests, until done holds (at most 10 s). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }

    private interface Request {
        void send(NetClient.ResultCallback callback);
    }

    private static String call(Request request) {
        String[] reply = new String[2];
        request.send(new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(String result, String code, String message) {
                reply[1] = code + ": " + message;
            }
        });
        await(() -> reply[0] != null || reply[1] != null);
        assertTrue("sign-in step failed: " + reply[1], reply[0] != null);
        return reply[0];
    }
}
