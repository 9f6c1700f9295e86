/*
 * Carries the arguments of an SSO verification request: the method name as text, the user name and
 * a theme flag. The fragment fills all three through setters before passing the object to
 * VerifyApi.verify.
 */
package com.drabera.sdk.verify.params;

import com.drabera.sdk.core.params.BaseParam;

/**
 * SSO认证参数
 */
public class SsoVerifyParam extends BaseParam {

    //认证方法
    private String mfaMethod;

    //用户名
    private String username;

    //是否为灰色主题
    private boolean isGrey;

    public String getMfaMethod() {
        return mfaMethod;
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

    public void setMfaMethod(String mfaMethod) {
        this.mfaMethod = mfaMethod;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
