// Stand-in back end (stubs/server): one request as a route handler sees it.
package stubserver;

import java.util.Map;

public final class Call {
    public final Store store;
    /** http://host:port of this server, for URLs in replies. */
    public final String base;
    public final String route;
    /** Request parameters as XML text (gateway: decrypted Parameters; SOAP: param without CDATA markers). */
    public final String params;
    /** The signed-in employee (from the utoken, else the gateway session), or null. */
    public final Map<String, Object> user;
    /** Gateway only: the session made by Init (fields id, cipher, key, device, appVersion, account). */
    public final Map<String, Object> session;
    /** Gateway only: the form field UserAccount (the test account in debug mode). */
    public final String userAccount;
    /** Debug mode of the client (header user name with the "acmetest-"/"demotest-" prefix). */
    public final boolean debug;

    Call(Store store, String base, String route, String params, Map<String, Object> user,
         Map<String, Object> session, String userAccount, boolean debug) {
        this.store = store;
        this.base = base;
        this.route = route;
        this.params = params == null ? "" : params;
        this.user = user;
        this.session = session;
        this.userAccount = userAccount == null ? "" : userAccount;
        this.debug = debug;
    }

    /** Text of the first parameter element of that name (ignoring case), "" when absent. */
    public String p(String tag) {
        return Xml.textOr(params, tag, "");
    }

    /** Account of the signed-in user, or "". */
    public String account() {
        return Store.str(user, "account");
    }
}
