package com.evdalix.android.phone.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdalix.android.hr.application.HRApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.Consumer;

import account.AppConfig;
import app.hr.salary.Order2;
import app.xml.XmlParser;
import stubserver.StubServer;
import util.XmlUtils;

/**
 * The gateway session as the app runs it (HRWelcomeActivity): Init, PatternLogin with the cached
 * account and token, then GetEmployeeDataL into the user entity.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClientSessionTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Test
    public void initPatternLoginAndEmployeeDataFillTheUserEntity() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> employee = server.store().employee("zhangwei");

        assertEquals("0", call(cb -> NetClient.init(context, cb)).success);

        String login = call(cb -> NetClient.invokeService(context, "PatternLogin",
                "<Parameters><UserName>zhangwei</UserName><Password>" + employee.get("token") + "</Password></Parameters>", cb)).success;
        assertEquals("1", XmlUtils.getTagValue(login, "IsLogined"));
        String token = XmlUtils.getTagValue(login, "utoken");
        assertNotEquals(employee.get("token"), token);
        AppConfig.setHost("zhangwei");
        AppConfig.setSessionId(token);

        String data = call(cb -> NetClient.invokeService(context, "GetEmployeeDataL",
                "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>", cb)).success;
        Order2 session = new Order2();
        session.setPriceInfo(XmlParser.parseEmployeeInfo(data));
        session.setProductInfo(XmlParser.parsePostRecord(data));
        session.setReceiver(XmlParser.parseEmergencyContact(data));
        HRApplication.getInstance().setUserEntity(session);

        Order2 user = HRApplication.getInstance().getUserEntity();
        assertEquals(employee.get("id"), user.getPriceInfo().getEmployeeNo());
        assertEquals(employee.get("name"), user.getPriceInfo().getName());
        assertEquals(employee.get("enterGroupTime"), user.getPriceInfo().getEnterTime());
    }

    @Test
    public void patternLoginWithAWrongTokenIsRefusedWithTheServersMessage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("0", call(cb -> NetClient.init(context, cb)).success);

        Reply reply = call(cb -> NetClient.invokeService(context, "PatternLogin",
                "<Parameters><UserName>lina</UserName><Password>not-her-token</Password></Parameters>", cb));
        assertEquals("0", XmlUtils.getTagValue(reply.success, "IsLogined"));
        assertNull(XmlUtils.getTagValue(reply.success, "utoken"));
        assertEquals("登录信息已失效,请重新登录", XmlUtils.getTagValue(reply.success, "LoginedRspMsg"));
    }

    static final class Reply implements NetClient.ResultCallback {
        String success;
        String failure;
        boolean done;

        @Override
        public void onSuccess(String result) {
            success = result;
            done = true;
        }

        @Override
        public void onFailure(String result, String returnCode, String msg) {
            failure = returnCode + ": " + msg;
            done = true;
        }
    }

    /** Runs a NetClient call and idles the main looper until its callback has run. */
    static Reply call(Consumer<NetClient.ResultCallback> request) {
        Reply reply = new Reply();
        request.accept(reply);
        long end = System.currentTimeMillis() + 10000;
        while (!reply.done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no reply", reply.done);
        assertNull(reply.failure);
        return reply;
    }
}
