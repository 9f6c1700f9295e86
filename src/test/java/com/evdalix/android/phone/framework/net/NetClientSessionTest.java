package com.evdalix.android.phone.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evdalix.android.hr.application.HRApplication;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import account.AppConfig;
import app.hr.salary.UserEntity;
import app.xml.XmlParser;
import stubserver.StubServer;
import testsupport.Session;
import util.XmlUtils;

/**
 * The gateway session as the app runs it (HRWelcomeActivity): Init, PatternLogin with the cached
 * account and token, then GetEmployeeDataL into the user entity.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClientSessionTest {
    @Rule
    public final TestRule requests = Session.drain();

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Test
    public void initPatternLoginAndEmployeeDataFillTheUserEntity() {
        Context context = RuntimeEnvironment.getApplication();
        // The store's employee row supplies the seeded token and the expected id, name and entry
        // time.
        Map<String, Object> employee = server.store().employee("zhangwei");

        // Init runs first here, in the same order as Session.signIn.
        assertEquals("0", Session.call(cb -> NetClient.init(context, cb)));

        String login = Session.call(cb -> NetClient.invokeService(context, "PatternLogin",
                "<Parameters><UserName>zhangwei</UserName><Password>" + employee.get("token") + "</Password></Parameters>", cb));
        assertEquals("1", XmlUtils.getTagValue(login, "IsLogined"));
        String token = XmlUtils.getTagValue(login, "utoken");
        // The login issues a new session token rather than echoing the seeded one back.
        assertNotEquals(employee.get("token"), token);
        // Host and session id are set before GetEmployeeDataL so that the request goes out under
        // the new session.
        AppConfig.setHost("zhangwei");
        AppConfig.setSessionId(token);

        String data = Session.call(cb -> NetClient.invokeService(context, "GetEmployeeDataL",
                "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>", cb));
        UserEntity session = new UserEntity();
        session.setEmployeeInfo(XmlParser.parseEmployeeInfo(data));
        session.setPostRecord(XmlParser.parsePostRecord(data));
        session.setEmergencyContact(XmlParser.parseEmergencyContact(data));
        HRApplication.getInstance().setUserEntity(session);

        // Read back through the application singleton, where other screens find the signed-in
        // user.
        UserEntity user = HRApplication.getInstance().getUserEntity();
        assertEquals(employee.get("id"), user.getEmployeeInfo().getEmployeeNo());
        assertEquals(employee.get("name"), user.getEmployeeInfo().getName());
        assertEquals(employee.get("enterGroupTime"), user.getEmployeeInfo().getEnterTime());
    }

    @Test
    public void patternLoginWithAWrongTokenIsRefusedWithTheServersMessage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("0", Session.call(cb -> NetClient.init(context, cb)));

        // The refusal still arrives through onSuccess, because Session.call fails on onFailure; it
        // is carried in the reply's XML.
        String reply = Session.call(cb -> NetClient.invokeService(context, "PatternLogin",
                "<Parameters><UserName>lina</UserName><Password>not-her-token</Password></Parameters>", cb));
        assertEquals("0", XmlUtils.getTagValue(reply, "IsLogined"));
        // getTagValue returns null here because the reply has no utoken tag.
        assertNull(XmlUtils.getTagValue(reply, "utoken"));
        assertEquals("登录信息已失效,请重新登录", XmlUtils.getTagValue(reply, "LoginedRspMsg"));
    }
}
