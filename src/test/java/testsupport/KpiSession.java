package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetKPIAllIndexResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.phone.framework.net.NetClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import account.AppConfig;
import app.hr.salary.Order2;
import app.xml.XmlParser;
import stubserver.StubServer;
import util.WebServiceClient;
import util.XmlUtils;

/**
 * The KPI tests' session and view helpers: a sign-in as HRWelcomeActivity does it (Init, PatternLogin with
 * the seeded token, GetEmployeeDataL into the user entity) against the stand-in back end, and bounded waits
 * on the main looper.
 */
public final class KpiSession {
    private KpiSession() {
    }

    public static StubServer server() {
        return StubServer.start();
    }

    public static void signIn(String account) {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> employee = server().store().employee(account);
        assertEquals("0", gateway(cb -> NetClient.init(context, cb)));
        String login = gateway(cb -> NetClient.invokeService(context, "PatternLogin", "<Parameters><UserName>" + account
                + "</UserName><Password>" + employee.get("token") + "</Password></Parameters>", cb));
        AppConfig.setHost(account);
        AppConfig.setSessionId(XmlUtils.getTagValue(login, "utoken"));
        String data = gateway(cb -> NetClient.invokeService(context, "GetEmployeeDataL",
                "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>", cb));
        Order2 session = new Order2();
        session.setPriceInfo(XmlParser.parseEmployeeInfo(data));
        session.setProductInfo(XmlParser.parsePostRecord(data));
        session.setReceiver(XmlParser.parseEmergencyContact(data));
        HRApplication.getInstance().setUserEntity(session);
    }

    /** The index rows of an appraisal as the app reads them (GetAllIndex through WebServiceClient). */
    public static List<KPIAllIndexEntity> allIndex(String appraisalId, String role) {
        String[] reply = new String[1];
        WebServiceClient.requestKpi(RuntimeEnvironment.getApplication(), "GetAllIndex", "<![CDATA[ <EP_APPRAISAL_ID>" + appraisalId
                + "</EP_APPRAISAL_ID><EP_ROLE>" + role + "</EP_ROLE><EMPLID>" + config.AppConfig.emplId
                + "</EMPLID><EP_SECTION_TYPE></EP_SECTION_TYPE>]]>", new HRCommonResponseCallback() {
                    @Override
                    public void onGetResult(String xml) {
                        reply[0] = xml;
                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {
                    }

                    @Override
                    public void onProgress(int progress, String s) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        waitUntil(() -> reply[0] != null);
        try {
            return ResponseParser.parse(reply[0]).parseAs(GetKPIAllIndexResponse.class).entityList;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper with short sleeps until the condition holds (at most 10 s). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The first TextView under root showing exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until root shows text and returns that view. */
    public static TextView waitForText(View root, String text) {
        TextView[] found = new TextView[1];
        waitUntil(() -> (found[0] = findText(root, text)) != null);
        return found[0];
    }

    /** The list row (child of the RecyclerView) that holds the view. */
    public static View rowOf(View view) {
        View v = view;
        ViewParent parent = v.getParent();
        while (!(parent instanceof RecyclerView)) {
            v = (View) parent;
            parent = v.getParent();
        }
        return v;
    }

    /** Waits for the app's notice dialog (NoticeAlertDialog) with this message and returns it. */
    public static Dialog waitForNotice(String message) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView msg = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.txt_msg);
            return msg != null && message.equals(msg.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Row of the appraisals table. */
    public static Map<String, Object> appraisal(String id) {
        return server().store().find("appraisals", "id", id);
    }

    /** Item of an appraisal by its sequence number. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> item(String appraisalId, String seq) {
        for (Map<String, Object> item : (List<Map<String, Object>>) appraisal(appraisalId).get("items")) {
            if (seq.equals(item.get("seq"))) {
                return item;
            }
        }
        throw new AssertionError("no item " + seq);
    }

    interface Gateway {
        void call(NetClient.ResultCallback callback);
    }

    private static String gateway(Gateway request) {
        String[] reply = new String[2];
        request.call(new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(String result, String returnCode, String msg) {
                reply[1] = returnCode + ": " + msg;
            }
        });
        waitUntil(() -> reply[0] != null || reply[1] != null);
        assertEquals(null, reply[1]);
        return reply[0];
    }
}
