/*
 * Holds the login and SSO callbacks as static fields so one page can hand a callback to another
 * page; callers set them, and the receiving page reads and clears them.
 */
package com.drabera.sdk.core;

import com.drabera.sdk.core.async.AbstractAsyncCallback;
import com.drabera.sdk.sso.bean.SsoResultBean;
import com.drabera.sdk.user.bean.UserResultBean;

/**
 * 类名：Constants
 * 功能：SDK内跨页面共享的回调
 */
public class Constants {

    /**
     * 登录回调：MFA认证页面结束(成功或返回)时使用并置空，防止重复回调
     */
    public static AbstractAsyncCallback<UserResultBean> loginCallback;

    /**
     * SSO登录回调：SsoActivity 收到认证App的结果广播时使用并置空
     */
    public static AbstractAsyncCallback<SsoResultBean> ssoLoginCallback;

    private Constants() {
    }
}
