/*
 * Holds the results of one login. LoginFragment fills accountName from the typed username after a
 * password login and from the result's account name after an SSO login.
 */
package com.drabera.sdk.biz.bean;

public class LoginResultBean {

    private String ticket;

    private String sdkTicket;

    private String sessionId;

    private String accountName;

    public LoginResultBean(String ticket, String sdkTicket, String sessionId, String accountName) {
        this.ticket = ticket;
        this.sdkTicket = sdkTicket;
        this.sessionId = sessionId;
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

    public String getTicket() {
        return ticket;
    }
}
