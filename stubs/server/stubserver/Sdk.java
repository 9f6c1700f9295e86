// Stand-in back end (stubs/server): the SDK sign-in REST of com/drabera/sdk/core/rest/RestClient. The
// payload is AES-encrypted under a key wrapped with an RSA key whose private half is not available, so the
// stand-in reads no credentials: it signs in the account of the setting server.signinAccount (default: the
// seed's signinAccount) and checks that the SMS code it sent is still pending.
package stubserver;

import static stubserver.Store.flag;
import static stubserver.Store.row;
import static stubserver.Store.str;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Sdk {
    private static final long SMS_VALID_MS = 5 * 60 * 1000L;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Store store;

    Sdk(Store store) {
        this.store = store;
    }

    /** Status and JSON body for one POST to /ngiam{path}. */
    Object[] handle(String path, String body) {
        if (!wellFormed(body)) {
            return reply(400, "FAIL", error("REQUEST_INVALID", "请求格式错误"));
        }
        String account = System.getProperty("server.signinAccount", String.valueOf(store.get("signinAccount")));
        Map<String, Object> e = store.employee(account);
        if (e == null || !"A".equalsIgnoreCase(str(e, "hrStatus"))) {
            return reply(200, "FAIL", error("USER_NOT_FOUND", "账号不存在或已停用"));
        }
        long now = System.currentTimeMillis();
        switch (path) {
            case "/v1/sdk/mobile/login":
                return reply(200, "SUCCESS", login(e, now));
            case "/v1/sdk/mobile/common/sms":
                store.add("smsCodes", row("account", str(e, "account"), "mobile", str(e, "mobile"),
                        "code", String.format("%06d", new SecureRandom().nextInt(1000000)), "sent", String.valueOf(now),
                        "state", "sent"));
                return reply(200, "SUCCESS", null);
            case "/v1/sdk/mobile/common/sms/check":
                return reply(200, "SUCCESS", checkSms(e, now));
            case "/v1/sdk/mobile/appUnLockWriteAudit":
                store.add("audits", row("event", "appUnLock", "account", str(e, "account"), "time", String.valueOf(now)));
                return reply(200, "SUCCESS", null);
            case "/v1/sdk/mobile/refreshSession":
                String sessionId = UUID.randomUUID().toString();
                store.add("audits", row("event", "refreshSession", "account", str(e, "account"), "sessionId", sessionId,
                        "time", String.valueOf(now)));
                return reply(200, "SUCCESS", sessionId);
            default:
                return reply(404, "FAIL", error("NOT_FOUND", "接口不存在: " + path));
        }
    }

    /** A ticket for SSOLogin; with a second factor (seed field mfa) it waits for the SMS check. */
    private Map<String, Object> login(Map<String, Object> e, long now) {
        boolean mfa = flag(e, "mfa");
        Map<String, Object> t = store.add("tickets", row("ticket", UUID.randomUUID().toString(),
                "sdkTicket", UUID.randomUUID().toString(), "sessionId", UUID.randomUUID().toString(),
                "account", str(e, "account"), "state", mfa ? "pending" : "ready", "issued", String.valueOf(now)));
        List<Object> methods = new ArrayList<>();
        if (mfa) {
            methods.add(row("method", "NATIVEPASS"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pwdpolicy", row("pass", true, "enableLogin", true, "tip", ""));
        data.put("userInfo", row("phone", str(e, "mobile"), "userName", str(e, "account"),
                "bindStatus", !str(e, "mobile").isEmpty()));
        data.put("decision", mfa ? "MFA" : "ALLOW");
        data.put("strategyMethodList", methods);
        data.put("ticket", t.get("ticket"));
        data.put("sdkTicket", t.get("sdkTicket"));
        data.put("sessionId", t.get("sessionId"));
        return data;
    }

    /** True when the last code sent to the account is unused and under 5 minutes old; frees waiting tickets. */
    private boolean checkSms(Map<String, Object> e, long now) {
        List<Map<String, Object>> sent = store.where("smsCodes", "account", str(e, "account"));
        Map<String, Object> last = sent.isEmpty() ? null : sent.get(sent.size() - 1);
        if (last == null || !"sent".equals(str(last, "state")) || now - Long.parseLong(str(last, "sent")) > SMS_VALID_MS) {
            return false;
        }
        last.put("state", "checked");
        for (Map<String, Object> t : store.where("tickets", "account", str(e, "account"))) {
            if ("pending".equals(str(t, "state"))) {
                t.put("state", "ready");
            }
        }
        return true;
    }

    private static boolean wellFormed(String body) {
        try {
            JsonObject a = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("FIDOAssertion");
            return !a.getAsJsonObject("authenticatorData").get("data").getAsString().isEmpty()
                    && !a.getAsJsonObject("signature").get("key").getAsString().isEmpty();
        } catch (RuntimeException ex) {
            return false;
        }
    }

    private static Map<String, Object> error(String code, String msg) {
        return row("code", code, "errorMsg", msg);
    }

    private static Object[] reply(int status, String code, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("cookies", new LinkedHashMap<>());
        r.put("data", data);
        return new Object[] {status, GSON.toJson(r)};
    }
}
