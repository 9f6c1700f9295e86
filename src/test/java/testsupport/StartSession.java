package testsupport;

import com.evdalix.android.phone.framework.net.NetClient;

import account.AppConfig;

/** The start path's own step: a signed-in session ended on the server side. */
public final class StartSession {
    private StartSession() {
    }

    /** Ends the signed-in session on the server side: its utoken is withdrawn and a new gateway session begins. */
    public static void expireSession() {
        synchronized (Session.server().store().lock()) {
            Session.server().store().table("tokens").removeIf(t -> AppConfig.getSessionId().equals(t.get("token")));
        }
        Session.call(cb -> NetClient.init(Session.context(), cb));
    }
}
