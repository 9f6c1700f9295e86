package t0;

/**
 * The gateway's Init reply, filled by account.ResponseParser.parseMobileInit: the session id, the
 * cipher types and keys of both directions (c2s = client to server, s2c = server to client) and
 * whether the server wants this device's details.
 */
public class InitResult {
    private String deviceInfoIsGot;
    private String sessionId;
    private String c2sKey;
    private String s2cKey;
    private String c2sType;
    private String s2cType;
    private String queryDev;
    private String appSecret;
    private VersionInfo versionInfo;

    public void setDeviceInfoIsGot(String deviceInfoIsGot) {
        this.deviceInfoIsGot = deviceInfoIsGot;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setC2sKey(String c2sKey) {
        this.c2sKey = c2sKey;
    }

    public void setS2cKey(String s2cKey) {
        this.s2cKey = s2cKey;
    }

    public void setC2sType(String c2sType) {
        this.c2sType = c2sType;
    }

    public void setS2cType(String s2cType) {
        this.s2cType = s2cType;
    }

    public void setQueryDev(String queryDev) {
        this.queryDev = queryDev;
    }

    /**
     * One cipher serves both directions of a session; it is the client-to-server type.
     */
    public String getEncryptType() {
        return c2sType;
    }

    public String getRequestKey() {
        return c2sKey;
    }

    public String getResponseKey() {
        return s2cKey;
    }

    /**
     * "true" when the server asks for this device's details (QueryDev).
     */
    public String getFlag() {
        return queryDev;
    }

    /**
     * Never set by the Init reply, so SOAP requests carry an empty SessionID.
     */
    public String getAppSecret() {
        return appSecret;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
