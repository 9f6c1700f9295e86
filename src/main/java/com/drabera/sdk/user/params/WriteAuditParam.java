/*
 * Holds three strings (username, account name and ticket) as a mutable bean on top of BaseParam,
 * filled either by setters after the no-argument constructor or all at once by the three-argument
 * one.
 */
package com.drabera.sdk.user.params;

import com.drabera.sdk.core.params.BaseParam;

public class WriteAuditParam extends BaseParam {
    private String username;
    private String accountName;
    private String sdkTicket;

    /**
     * All three fields stay null until a setter runs.
     */
    public WriteAuditParam() {
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSdkTicket() {
        return sdkTicket;
    }

    public String getUsername() {
        return username;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setSdkTicket(String sdkTicket) {
        this.sdkTicket = sdkTicket;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public WriteAuditParam(String username, String accountName, String sdkTicket) {
        this.username = username;
        this.accountName = accountName;
        this.sdkTicket = sdkTicket;
    }
}
