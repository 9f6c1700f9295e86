package response;

import app.session.SessionRequest;

/**
 * A gateway request and, once RequestTask has posted it, the raw reply body (or one of
 * NetworkClient's error texts).
 */
public class GatewayResponse extends NetResponse {
    public final SessionRequest request;
    public String body;

    public GatewayResponse(SessionRequest request) {
        this.request = request;
        this.state = STATE_READY;
    }
}
