/*
 * Host callback for a LoginFragment login: onLoginSuccess receives the result bean, and
 * onLoginFail receives the SdkError.
 */
package com.drabera.sdk.biz.listener;

import com.drabera.sdk.biz.bean.LoginResultBean;
import com.drabera.sdk.core.error.SdkError;

/**
 * 登录结果回调：LoginFragment 登录成功或失败时通知宿主
 */
public interface LoginResultListener {

    /**
     * @param loginResultBean 登录结果（票据、sdkTicket、sessionId、账号）
     */
    void onLoginSuccess(LoginResultBean loginResultBean);

    void onLoginFail(SdkError error);
}
