// Stand-in back end (stubs/server): the gateway PlatformBase - form fields of account/NetworkClient,
// ciphers of app/session/ProtocolHelper, replies as NetClient.processResponse reads them.
package stubserver;

import static stubserver.Store.row;
import static stubserver.Store.str;

import java.util.Map;
import java.util.UUID;

final class Gateway {
    private final Store store;
    private final Routes routes;
    private final Ciphers.AppKey appKey;
    private final String base;

    Gateway(Store store, Routes routes, Ciphers.AppKey appKey, String base) {
        this.store = store;
        this.routes = routes;
        this.appKey = appKey;
        this.base = base;
    }

    /** The HTTP body for one form post. */
    String handle(Map<String, String> form, String credentials) {
        String route = form.getOrDefault("RouteName", "");
        String sessionField = Xml.inner(form.getOrDefault("AppID", ""), "SessionID");
        sessionField = sessionField == null ? "" : sessionField.trim();
        Map<String, Object> session;
        try {
            if ("Init".equals(route)) {
                session = newSession(sessionField.isEmpty() ? "" : Ciphers.decrypt(appKey.reqType, appKey.reqKey, sessionField));
            } else {
                String id = sessionField.isEmpty() ? "" : Ciphers.decrypt(appKey.reqType, appKey.reqKey, sessionField);
                session = store.find("sessions", "id", id);
                if (session == null || id.isEmpty()) {
                    return body(Replies.failure("-1", "会话已失效,请重新初始化"), "AES", "");
                }
            }
        } catch (Exception e) {
            return body(Replies.failure("-1", "会话标识无法解密"), "AES", "");
        }
        boolean init = "Init".equals(route);
        String type = init ? appKey.reqType : str(session, "cipher");
        String key = init ? appKey.reqKey : str(session, "key");
        String params;
        try {
            readAppInfo(session, decryptField(type, key, form.getOrDefault("AppInfo", "")));
            params = decryptField(type, key, form.getOrDefault("Parameters", ""));
        } catch (Exception e) {
            return body(Replies.failure("-1", "请求参数无法解密"), "AES", "");
        }
        String user = Xml.textOr(credentials, "UserName", "");
        boolean debug = user.startsWith("acmetest-");
        Map<String, Object> employee = store.employee(store.accountOfToken(Xml.textOr(credentials, "Password", "")));
        if (employee == null) {
            employee = store.employee(str(session, "account"));
        }
        Routes.Route handler = routes.gateway.get(route);
        String data;
        if (handler == null) {
            data = Replies.failure("-1", "接口不存在: " + route);
        } else {
            try {
                data = handler.handle(new Call(store, base, route, params, employee, session,
                        form.getOrDefault("UserAccount", ""), debug));
            } catch (Exception e) {
                e.printStackTrace();
                data = Replies.failure("-1", "服务器内部错误: " + e);
            }
        }
        return init ? body(data, appKey.respType, appKey.respKey) : body(data, str(session, "cipher"), str(session, "key"));
    }

    /** Init: a session whose cipher type follows AppKey.xml; its key is random unless server.sessionKeys=empty. */
    private Map<String, Object> newSession(String clientId) {
        String type = "3DES".equalsIgnoreCase(appKey.reqType) ? "3DES" : "AES";
        boolean empty = "empty".equals(System.getProperty("server.sessionKeys")) && "AES".equals(type);
        String key = empty ? "" : Ciphers.randomKey("3DES".equals(type) ? 24 : 32);
        return store.add("sessions", row("id", UUID.randomUUID().toString(), "clientId", clientId, "cipher", type,
                "key", key, "account", "", "device", "", "platform", "", "appVersion", "",
                "created", String.valueOf(System.currentTimeMillis())));
    }

    private static String decryptField(String type, String key, String value) throws Exception {
        return value == null || value.isEmpty() ? "" : Ciphers.decrypt(type, key, value);
    }

    private static void readAppInfo(Map<String, Object> session, String appInfo) {
        if (!appInfo.isEmpty()) {
            session.put("platform", Xml.textOr(appInfo, "PlatformType", ""));
            session.put("appVersion", Xml.textOr(appInfo, "AppVersion", ""));
            session.put("device", Xml.textOr(appInfo, "DeviceID", ""));
        }
    }

    /** The ASMX string reply: Base64 ciphertext, or for plain replies the data with only < and > escaped. */
    private static String body(String data, String type, String key) {
        String payload;
        if (Ciphers.plainReply(type, key)) {
            payload = data.replace("<", "&lt;").replace(">", "&gt;");
        } else {
            try {
                payload = Ciphers.encrypt(type, key, data);
            } catch (Exception e) {
                payload = Replies.failure("-1", "服务器密钥异常").replace("<", "&lt;").replace(">", "&gt;");
            }
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + payload + "</string>";
    }
}
