package testsupport;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.phone.framework.net.NetClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import account.AppConfig;
import app.hr.salary.Order2;
import app.xml.XmlParser;
import stubserver.StubServer;
import util.XmlUtils;

/**
 * The signed-in session as the app builds it (HRWelcomeActivity): Init, PatternLogin with the seed
 * token, GetEmployeeDataL into the user entity; and a bounded wait on the main looper.
 */
public final class FindSession {
    private FindSession() {
    }

    /** Signs the seed account in through the stand-in back end and returns the server. */
    public static StubServer signIn(String account) {
        StubServer server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String[] reply = new String[1];
        NetClient.ResultCallback callback = new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(String result, String code, String msg) {
                reply[0] = "failure " + code + ": " + msg;
            }
        };
        NetClient.init(context, callback);
        waitFor(() -> reply[0] != null);
        reply[0] = null;
        NetClient.invokeService(context, "PatternLogin", "<Parameters><UserName>" + account + "</UserName><Password>"
                + server.store().employee(account).get("token") + "</Password></Parameters>", callback);
        waitFor(() -> reply[0] != null);
        AppConfig.setHost(account);
        AppConfig.setSessionId(XmlUtils.getTagValue(reply[0], "utoken"));
        reply[0] = null;
        NetClient.invokeService(context, "GetEmployeeDataL", "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>", callback);
        waitFor(() -> reply[0] != null);
        Order2 user = new Order2();
        user.setPriceInfo(XmlParser.parseEmployeeInfo(reply[0]));
        user.setProductInfo(XmlParser.parsePostRecord(reply[0]));
        user.setReceiver(XmlParser.parseEmergencyContact(reply[0]));
        HRApplication.getInstance().setUserEntity(user);
        return server;
    }

    /** Idles the main looper with short sleeps until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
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
        assertTrue("timed out waiting", condition.getAsBoolean());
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

    /** The row of a list (the child of its ListView or RecyclerView) that holds the view. */
    public static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof android.widget.AbsListView)
                && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Clicks the list row that holds the view, as a tap on it does. */
    public static void clickRow(View view) {
        View row = rowOf(view);
        if (row.getParent() instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    /** Waits for the list dialog the screen opens (not its loading dialog) and picks the item. */
    public static void pickInListDialog(int which) {
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }
}
