/*
 * Plain mutable holder for the string fields of one session request, filled by
 * ProtocolHelper.buildRequest. Every field starts as an empty string, so an unset field reads as
 * empty rather than null.
 */
package app.session;

public class SessionRequest {
    /**
     * Holds the whole SessionID XML element with its encrypted value, not the bare ID.
     */
    private String sessionId = "";
    /**
     * Holds UserName and Password XML elements, not a single value.
     */
    private String credentials = "";
    private String action = "";
    private String account = "";
    private String packageName = "";
    /**
     * appInfo and extraData hold cipher text produced by ProtocolHelper.encryptField.
     */
    private String appInfo = "";
    private String extraData = "";
    private String deviceType = "";

    public String getPackageName() {
        return this.packageName;
    }

    public String getAppInfo() {
        return this.appInfo;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getAction() {
        return this.action;
    }

    public String getCredentials() {
        return this.credentials;
    }

    public String getAccount() {
        return this.account;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setAppInfo(String str) {
        this.appInfo = str;
    }

    public void setExtraData(String str) {
        this.extraData = str;
    }

    public void setDeviceType(String str) {
        this.deviceType = str;
    }

    public void setAction(String str) {
        this.action = str;
    }

    public void setCredentials(String str) {
        this.credentials = str;
    }

    public void setAccount(String str) {
        this.account = str;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }
}
