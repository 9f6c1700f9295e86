package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.phone.framework.net.NetClient;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import account.AppConfig;
import app.hr.salary.UserEntity;
import app.xml.XmlParser;
import stubserver.Store;
import stubserver.StubServer;
import util.PrefUtils;
import util.XmlUtils;

/**
 * What the screen tests share: the stand-in back end and the signed-in session as the app makes it, bounded waits on
 * the main looper, texts, rows and dialogs on screen, store rows and tables kept for a test, and a rule that lets
 * no background request of one test run on into the next.
 */
public final class Session {
    private Session() {
    }

    public static StubServer server() {
        return StubServer.start();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs the account in as HRWelcomeActivity does with a cached login (Init, PatternLogin with the account's
     * seeded token, GetEmployeeDataL into the user entity, getIsSecureAccount) and remembers it as the login
     * screens do; returns the stand-in back end.
     */
    public static StubServer signIn(String account) {
        Context context = context();
        String token;
        synchronized (server().store().lock()) {
            token = Store.str(server().store().employee(account), "token");
        }
        assertEquals("0", call(cb -> NetClient.init(context, cb)));
        String login = call(cb -> NetClient.invokeService(context, "PatternLogin",
                "<Parameters><UserName>" + account + "</UserName><Password>" + token + "</Password></Parameters>", cb));
        AppConfig.setHost(account);
        AppConfig.setSessionId(XmlUtils.getTagValue(login, "utoken"));
        String data = call(cb -> NetClient.invokeService(context, "GetEmployeeDataL",
                "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>", cb));
        UserEntity user = new UserEntity();
        user.setEmployeeInfo(XmlParser.parseEmployeeInfo(data));
        user.setPostRecord(XmlParser.parsePostRecord(data));
        user.setEmergencyContact(XmlParser.parseEmergencyContact(data));
        String secure = call(cb -> NetClient.invokeService(context, "getIsSecureAccount", "<Account>" + account + "</Account>", cb));
        user.setSecureAccount("1".equals(XmlUtils.getTagValue(secure, "isSecureAccount")));
        HRApplication.getInstance().setUserEntity(user);
        PrefUtils.put(context, "account_remember", "account", account);
        PrefUtils.put(context, "login_info", "token", AppConfig.getSessionId());
        PrefUtils.put(context, "emplid_remember", "emplid", user.getEmployeeInfo().getEmplid());
        PrefUtils.put(context, "login_name", "name", user.getEmployeeInfo().getName());
        return server();
    }

    /** Sends one gateway request (NetClient) and waits for its reply, which must be a success; returns it. */
    public static String call(Consumer<NetClient.ResultCallback> request) {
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
        await("a gateway reply", () -> reply[0] != null || reply[1] != null);
        assertEquals(null, reply[1]);
        return reply[0];
    }

    public static void await(BooleanSupplier done) {
        await("the condition", done);
    }

    /**
     * Runs the main looper, its clock going on as real time does, with short sleeps for the background requests,
     * until done holds (at most 10 s); then runs what that left due.
     */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            idle(10);
            sleep(10);
        }
        assertTrue("timed out waiting for " + what, held);
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper's clock run on (delayed messages, animations). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another screen and returns that intent. */
    public static Intent started(Activity activity) {
        await("a started screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until root shows text and returns that view. */
    public static TextView awaitText(View root, String text) {
        TextView[] found = new TextView[1];
        await(text, () -> (found[0] = findText(root, text)) != null);
        return found[0];
    }

    /** The row of a list (the child of its ListView or RecyclerView) that holds the view. */
    public static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof AbsListView) && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Clicks the list row that holds the view, as a tap on it does. */
    public static void clickRow(View view) {
        View row = rowOf(view);
        if (row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    /**
     * Waits for a showing list dialog (an AlertDialog with items; the loading ProgressDialog and the date pickers
     * are AlertDialogs too, without a list) and picks the item at index.
     */
    public static void pick(int index) {
        await("a list dialog", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && d.getListView() != null && d.getListView().getCount() > index;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** Waits for a showing notice dialog (NoticeAlertDialog) whose title or message is text, and returns it. */
    public static Dialog notice(String text) {
        Dialog[] found = new Dialog[1];
        await("the notice " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView title = d.isShowing() ? d.findViewById(R.id.txt_title) : null;
                TextView msg = d.isShowing() ? d.findViewById(R.id.txt_msg) : null;
                if (title != null && text.contentEquals(title.getText()) || msg != null && text.contentEquals(msg.getText())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the dialog in front to show and taps its confirm button (NoticeAlertDialog). */
    public static void confirm() {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    /** Rows of a store table whose field is value, read under the store's lock. */
    public static List<Map<String, Object>> rows(String table, String field, String value) {
        synchronized (server().store().lock()) {
            return server().store().where(table, field, value);
        }
    }

    /** A page as the stand-in serves it. */
    public static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Copies (rows copied deeply) of store tables, put back by restore(). */
    public static final class Tables {
        private final Map<String, Object> saved = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        public void restore() {
            synchronized (server().store().lock()) {
                saved.forEach((t, rows) -> {
                    server().store().table(t).clear();
                    server().store().table(t).addAll((List<Map<String, Object>>) copy(rows));
                });
            }
        }
    }

    public static Tables keep(String... tables) {
        Tables kept = new Tables();
        synchronized (server().store().lock()) {
            for (String t : tables) {
                kept.saved.put(t, copy(server().store().table(t)));
            }
        }
        return kept;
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

    /**
     * A rule for tests that send requests: after each test it waits (5 s at most), running the main looper, until
     * no AsyncTask is left running or queued, so that every reply is handled within its own test and not on an
     * activity of a test gone by; then it puts back the store tables named here as they were before the test.
     */
    public static TestRule drain(String... tables) {
        return new ExternalResource() {
            private Tables kept;

            @Override
            protected void before() throws Exception {
                kept = keep(tables);
                // each test has its own external storage, so the file provider must read its roots again
                Field roots = FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((Map<?, ?>) roots.get(null)).clear();
            }

            @Override
            protected void after() {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
                long end = System.currentTimeMillis() + 5000;
                // the pool must be seen idle twice in a row: a reply run here may send another request, whose task
                // shows as active only once a thread has taken it (hence the sleep before looking)
                for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; ) {
                    ShadowLooper.idleMainLooper();
                    sleep(10);
                    quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
                }
                kept.restore();
            }
        };
    }
}
