package testsupport;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.phone.framework.net.NetClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import account.AppConfig;
import app.hr.salary.Order2;
import app.xml.XmlParser;
import stubserver.StubServer;
import util.XmlUtils;

/**
 * Chief hall tests: signs an employee in as the app does (Init, PatternLogin with the cached
 * account and token, GetEmployeeDataL into the user entity) and waits for replies.
 */
public final class HallSession {
    private HallSession() {
    }

    public static void signIn(String account) {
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

    /** Idles the main looper (with short sleeps, at most 10 s) until done holds. */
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
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps the confirm button of the NoticeAlertDialog on screen. */
    public static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.btn_pos).performClick();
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
        await(() -> reply[0] != null || reply[1] != null);
        assertTrue(String.valueOf(reply[1]), reply[0] != null);
        return reply[0];
    }
}
