// Stand-in back end (stubs/server): the SOAP InvokeService endpoints of util/WebServiceClient, one per
// url_* resource (/ws/<name>.asmx). Caller identity: ServiceSoapHeader UserName + Password (the utoken).
package stubserver;

import java.util.Map;

final class Soap {
    private final Store store;
    private final Routes routes;
    private final String base;

    Soap(Store store, Routes routes, String base) {
        this.store = store;
        this.routes = routes;
        this.base = base;
    }

    /** The HTTP body for one envelope posted to /ws/{endpoint}.asmx; the payload is always XML-escaped text. */
    String handle(String endpoint, String envelope) {
        String route = Xml.textOr(envelope, "routeName", "");
        String header = Xml.textOr(Xml.inner(envelope, "ServiceSoapHeader"), "UserName", "");
        String token = Xml.textOr(Xml.inner(envelope, "ServiceSoapHeader"), "Password", "");
        Map<String, Object> user = store.employee(store.accountOfToken(token));
        Map<String, Routes.Route> table = routes.soap.get(endpoint);
        Routes.Route handler = table == null ? null : table.get(route);
        String payload;
        if (handler == null) {
            payload = Replies.msgResponse(false, "接口未实现: " + endpoint + "/" + route, "", "");
        } else {
            try {
                payload = handler.handle(new Call(store, base, route, param(envelope), user, null, "",
                        header.startsWith("demotest-")));
            } catch (Exception e) {
                e.printStackTrace();
                payload = Replies.msgResponse(false, "服务器内部错误: " + e, "", "");
            }
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><InvokeServiceResponse xmlns=\"http://tempuri.org/\"><InvokeServiceResult>"
                + Xml.escAll(payload) + "</InvokeServiceResult></InvokeServiceResponse></soap:Body></soap:Envelope>";
    }

    /**
     * The param text: CDATA markers removed (the fragment inside is kept as markup); a param sent as escaped
     * text is unescaped; plain text (e.g. ciphertext) stays as it is.
     */
    static String param(String envelope) {
        int start = envelope.indexOf("<param>");
        int end = envelope.lastIndexOf("</param>");
        if (start < 0 || end < start) {
            return "";
        }
        String raw = envelope.substring(start + "<param>".length(), end);
        String trimmed = raw.trim();
        if (!trimmed.startsWith("<") && trimmed.contains("&lt;")) {
            return Xml.unescape(trimmed);
        }
        return Xml.uncdata(raw);
    }
}
