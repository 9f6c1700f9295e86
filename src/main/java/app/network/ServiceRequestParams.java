/*
 * Holds one service call's method, session id, account, device id, app id, app version and
 * encrypted Params text. ServiceRequestHelper fills these fields, and SoapRequestTask hands them
 * to ApnHttpClient.postService.
 */
package app.network;

public class ServiceRequestParams {

    private String method;
    /**
     * Defaults to empty, so calls built outside fallback mode carry no session id rather than
     * null.
     */
    private String sessionId = "";
    private String account;
    private String appId;
    private String appVersion;
    private String devId;
    private String params;

    public String getSessionId() {
        return sessionId;
    }

    public String getMethod() {
        return method;
    }

    public String getAccount() {
        return account;
    }

    public String getDevId() {
        return devId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getParams() {
        return params;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


}
