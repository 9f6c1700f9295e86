/*
 * Holds the five values the other app returns on a successful SSO login. SsoActivity fills it from
 * the broadcast extras, and it is read-only after construction.
 */
package com.drabera.sdk.sso.bean;

/**
 * SSO结果回调参数
 */
public class SsoResultBean {
    private String token;
    private String sdkTicket;
    private String sessionId;
    private String username;
    private String accountName;
    /**
     * All five parameters are Strings, so swapping two at a call site still compiles; any of them
     * may be null.
     */
    public SsoResultBean(String token, String sdkTicket, String sessionId, String username, String accountName) {
        this.token = token;
        this.sdkTicket = sdkTicket;
        this.sessionId = sessionId;
        this.username = username;
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSdkTicket() {
        return sdkTicket;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
