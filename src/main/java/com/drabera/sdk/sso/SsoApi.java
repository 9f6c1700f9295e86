/*
 * Entry point for SSO login, shared as one eagerly built instance. init must run before login: it
 * stores the context and builds an SsoRestHelper, whose RestClient key becomes the "apiKey" extra.
 * login checks its arguments and leaves the callback in Constants.ssoLoginCallback for
 * SsoActivity's receiver. It then starts SsoActivity with a Bundle of the parameters, so the
 * result arrives later through that callback, not as a return value.
 */
package com.drabera.sdk.sso;

import android.content.Context;
import android.os.Bundle;

import com.drabera.sdk.core.Constants;
import com.drabera.sdk.core.async.AbstractAsyncCallback;
import com.drabera.sdk.core.error.SdkErrorCode;
import com.drabera.sdk.core.exception.SdkException;
import com.drabera.sdk.core.rest.RestApi;
import com.drabera.sdk.core.utils.Util;
import com.drabera.sdk.sso.bean.SsoResultBean;
import com.drabera.sdk.sso.params.SsoLoginParam;

/**
 * 单点登录API
 */
public final class SsoApi extends RestApi {
    private static final SsoApi instance = new SsoApi();
    private SsoRestHelper restHelper;

    private SsoApi() {
    }

    /**
     * 获取 SsoApi 实例
     *
     * @return instance
     */
    public static SsoApi getInstance() {
        return instance;
    }

    /**
     * SsoApi 初始化
     *
     * @param mContext 上下文
     * @throws SdkException SDK异常
     */
    @Override
    public void init(Context mContext) throws SdkException {
        this.mContext = mContext;
        restHelper = new SsoRestHelper(mContext);
    }

    /**
     * 单点登录
     *
     * @param ssoLoginParam     单点登录参数
     * @param ssoLoginCallback 回调类,根据结果返回
     */
    public void login(SsoLoginParam ssoLoginParam, AbstractAsyncCallback<SsoResultBean> ssoLoginCallback) {
        // When checkRequestParams returns true, a required argument counts as missing; the caller
        // is told at once and nothing is launched.
        if (checkRequestParams(mContext, restHelper, ssoLoginParam, ssoLoginParam.getUsername(), ssoLoginParam.getLoginType(), ssoLoginCallback)) {
            ssoLoginCallback.onFail(SdkErrorCode.REQUEST_PARAM_NOT_NULL);
            return;
        }
        // The callback is stored statically because SsoActivity runs separately; a second login
        // before a result replaces the earlier callback.
        Constants.ssoLoginCallback = ssoLoginCallback;
        String apiKey = restHelper.getApiKey();
        Bundle bundle = new Bundle();
        // These key names become the extras that SsoActivity forwards unchanged to the other app.
        bundle.putString("apiKey", apiKey);
        bundle.putString("packageName", mContext.getPackageName());
        bundle.putString("userName", ssoLoginParam.getUsername());
        bundle.putString("loginType", ssoLoginParam.getLoginType());
        bundle.putBoolean("isGreyTheme", ssoLoginParam.isGrey());
        Util.startActivity(mContext, SsoActivity.class, bundle);
    }
}
