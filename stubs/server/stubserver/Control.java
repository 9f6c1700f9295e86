// Stand-in back end (stubs/server): the control platform of frameworks/service (AbstractService,
// ApnHttpClient): every call is logged in the store and answered with the safe reply - success without
// commands, so no upgrade dialog and no command call follows.
package stubserver;

import static stubserver.Store.row;

import java.util.Map;

final class Control {
    private final Store store;

    Control(Store store) {
        this.store = store;
    }

    String handle(String path, Map<String, String> form) {
        String method = form.getOrDefault("RtNo", "");
        if (method.isEmpty() && path.endsWith("/GetCityNum")) {
            method = "GetCityNum";
        }
        store.add("controlCalls", row("method", method, "account", form.getOrDefault("Account", ""),
                "deviceId", form.getOrDefault("DevID", ""), "appId", form.getOrDefault("AppID", ""),
                "appVersion", form.getOrDefault("Appver", ""), "time", String.valueOf(System.currentTimeMillis())));
        if ("GetCityNum".equals(method)) {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<int xmlns=\"http://tempuri.org/\">"
                    + Xml.esc(store.get("cityNum")) + "</int>";
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                + "&lt;ResultCode&gt;Suc-A-001-0001&lt;/ResultCode&gt;&lt;EncodeResult&gt;&lt;/EncodeResult&gt;</string>";
    }
}
