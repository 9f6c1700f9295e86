/*
 * Mutable parameters for SsoApi.login, copied into the Bundle sent to the other app. A new
 * instance carries username "default", login type "SSO" and isGrey false until setters change
 * them.
 */
package com.drabera.sdk.sso.params;

import com.drabera.sdk.core.params.BaseParam;

/**
 * SsoLoginParams
 */
public class SsoLoginParam extends BaseParam {
    private boolean isGrey;
    private String username = "default";

    private String loginType = "SSO";

    public SsoLoginParam() {
    }

    public String getLoginType() {
        return loginType;
    }

    public String getUsername() {
        return username;
    }

    public boolean isGrey() {
        return isGrey;
    }

    public void setGrey(boolean grey) {
        isGrey = grey;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Only the username is overridden; the login type keeps "SSO".
     */
    public SsoLoginParam(String username) {
        this.username = username;
    }
}
