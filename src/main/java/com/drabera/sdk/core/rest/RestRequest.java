/*
 * Holds everything needed to describe one outgoing HTTP call: URL, method, headers, connect and
 * read timeouts, a source key, and a payload given either as a typed body or as a plain object.
 * The typed body nests an assertion made of authenticator data, client data, a credential and a
 * signature. Each part is a mutable holder filled through setters, and nothing is validated or
 * copied, so callers must fill the whole object before it is used.
 */
package com.drabera.sdk.core.rest;

import com.drabera.sdk.core.CoreLibConfig;

import java.util.Map;

public class RestRequest {
    /**
     * Typed payload, null until setBody is called; it is kept apart from bodyUnEncrypt, which can
     * hold an object of any type.
     */
    private RestRequestBody body;
    private Object bodyUnEncrypt;
    /**
     * Starts null, and the setter stores the caller's map by reference, so later changes to that
     * map show through getHeaders.
     */
    private Map<String, String> headers;
    /**
     * Defaults to POST, so only other verbs need a call to setMethod.
     */
    private String method = "POST";
    /**
     * Both timeouts start from CoreLibConfig values and can be overridden per request; they are
     * plain ints with no range check, so zero or negative values pass through unchanged.
     */
    private int readTimeOut = CoreLibConfig.HTTP_READ_TIMEOUT;
    private int connectTimeOut = CoreLibConfig.HTTP_CONN_TIMEOUT;
    /**
     * Has no default and stays null until setUrl is called.
     */
    private String url;
    private String sourceKey;

    public RestRequestBody getBody() {
        return this.body;
    }

    public Object getBodyUnEncrypt() {
        return this.bodyUnEncrypt;
    }

    public int getConnectTimeOut() {
        return this.connectTimeOut;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getMethod() {
        return this.method;
    }

    public int getReadTimeOut() {
        return this.readTimeOut;
    }

    public String getSourceKey() {
        return this.sourceKey;
    }

    public String getUrl() {
        return this.url;
    }

    public void setBody(RestRequestBody param) {
        this.body = param;
    }

    public void setBodyUnEncrypt(Object param) {
        this.bodyUnEncrypt = param;
    }

    public void setConnectTimeOut(int param) {
        this.connectTimeOut = param;
    }

    public void setHeaders(Map<String, String> param) {
        this.headers = param;
    }

    public void setMethod(String param) {
        this.method = param;
    }

    public void setReadTimeOut(int param) {
        this.readTimeOut = param;
    }

    public void setSourceKey(String param) {
        this.sourceKey = param;
    }

    public void setUrl(String param) {
        this.url = param;
    }

    public static class AuthenticatorData {
        private String data;

        public String getData() {
            return this.data;
        }

        public void setData(String param) {
            this.data = param;
        }
    }

    /**
     * Has no fields, so an instance says only that client data is present in the assertion.
     */
    public static class ClientData {
    }

    public static class Credential {
        private String id;
        private String type;

        public String getId() {
            return this.id;
        }

        public String getType() {
            return this.type;
        }

        public void setId(String param) {
            this.id = param;
        }

        public void setType(String param) {
            this.type = param;
        }
    }

    /**
     * Groups the four assertion parts; any of them may stay null, since the setters accept any
     * value.
     */
    public static class FidoAssertion {
        private AuthenticatorData authenticatorData;
        private ClientData clientData;
        private Credential credential;
        private Signature signature;

        public AuthenticatorData getAuthenticatorData() {
            return this.authenticatorData;
        }

        public ClientData getClientData() {
            return this.clientData;
        }

        public Credential getCredential() {
            return this.credential;
        }

        public Signature getSignature() {
            return this.signature;
        }

        public void setAuthenticatorData(AuthenticatorData param) {
            this.authenticatorData = param;
        }

        public void setClientData(ClientData param) {
            this.clientData = param;
        }

        public void setCredential(Credential param) {
            this.credential = param;
        }

        public void setSignature(Signature param) {
            this.signature = param;
        }
    }

    /**
     * Wraps a single assertion and is the type that getBody returns.
     */
    public static class RestRequestBody {
        private FidoAssertion FIDOAssertion;

        public FidoAssertion getFIDOAssertion() {
            return this.FIDOAssertion;
        }

        public void setFIDOAssertion(FidoAssertion param) {
            this.FIDOAssertion = param;
        }
    }

    public static class Signature {
        private String key;

        public String getKey() {
            return this.key;
        }

        public void setKey(String param) {
            this.key = param;
        }
    }
}
