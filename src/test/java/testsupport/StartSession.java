package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdalix.android.hr.R;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.phone.framework.net.NetClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import account.AppConfig;
import app.hr.salary.Order2;
import app.xml.XmlParser;
import stubserver.StubServer;
import stubserver.Store;
import util.PrefUtils;
import util.XmlUtils;

/**
 * The start path's tests: the signed-in session as HRWelcomeActivity makes it (Init, PatternLogin with the
 * account's cached utoken, GetEmployeeDataL, getIsSecureAccount), waiting for replies, and tables of the stand-in
 * kept as they were before a test.
 */
public final class StartSession {
    private final Map<String, Object> saved = new LinkedHashMap<>();

    public static StubServer server() {
        return StubServer.start();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the account in, remembers it as the login screens do and returns the user entity. */
    public static Order2 signIn(String account) {
        Context context = context();
        String token = Store.str(server().store().employee(account), "token");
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
        String secure = call(cb -> NetClient.invokeService(context, "getIsSecureAccount", "<Account>" + account + "</Account>", cb));
        user.setPaid("1".equals(XmlUtils.getTagValue(secure, "isSecureAccount")));
        HRApplication.getInstance().setUserEntity(user);
        PrefUtils.put(context, "account_remember", "account", account);
        PrefUtils.put(context, "login_info", "token", AppConfig.getSessionId());
        PrefUtils.put(context, "emplid_remember", "emplid", user.getPriceInfo().getEmplid());
        PrefUtils.put(context, "login_name", "name", user.getPriceInfo().getName());

        return user;
    }

    /** Ends the signed-in session on the server side: its utoken is withdrawn and a new gateway session begins. */
    public static void expireSession() {
        server().store().table("tokens").removeIf(t -> AppConfig.getSessionId().equals(t.get("token")));
        call(cb -> NetClient.init(context(), cb));
    }

    /**
     * Runs the main looper, its clock going on as real time does, with short sleeps for the background requests,
     * until done holds (at most 10 s).
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(10);

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }

    /** Lets the main looper's clock run on (delayed messages, animations). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent awaitStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a showing notice dialog (NoticeAlertDialog) whose title or message is text, and returns it. */
    public static Dialog notice(String text) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView title = d.isShowing() ? d.findViewById(R.id.txt_title) : null;
                TextView msg = d.isShowing() ? d.findViewById(R.id.txt_msg) : null;
                if (title != null && (text.contentEquals(title.getText()) || text.contentEquals(msg.getText()))) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for a showing list dialog (AlertDialog with items) and picks the item at index. */
    public static void pick(int index) {
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && d.getListView() != null && d.getListView().getCount() > index;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** Keeps a copy of the tables (rows copied deeply) for restore. */

    public StartSession keep(String... tables) {
        for (String t : tables) {
            saved.put(t, copy(server().store().table(t)));
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public void restore() {
        synchronized (server().store().lock()) {
            saved.forEach((t, rows) -> {
                server().store().table(t).clear();
                server().store().table(t).addAll((List<Map<String, Object>>) copy(rows));
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<String, Object>) v).forEach((k, x) -> m.put(k, copy(x)));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            ((List<Object>) v).forEach(x -> l.add(copy(x)));
            return l;
        }
        return v;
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
