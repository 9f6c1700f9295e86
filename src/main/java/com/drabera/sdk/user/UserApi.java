/*
 * Account login, unlock audit and session refresh, shared as one eagerly built instance; init must
 * run first to set the context and the UserRestHelper. Each call does its REST request inside an
 * AsyncWork passed to async. login wraps the caller's callback: a decision other than MFA succeeds
 * directly, MFA with an empty method list fails, and otherwise doVerify stores the callback in
 * Constants.loginCallback and starts VerifyActivity with the result bean. appUnLockWriteAudit
 * reports nothing back, while refreshSession hands the returned String to its callback.
 */
package com.drabera.sdk.user;

import android.content.Context;
import android.os.Bundle;

import com.drabera.sdk.core.Constants;
import com.drabera.sdk.core.async.AbstractAsyncCallback;
import com.drabera.sdk.core.async.AsyncWork;
import com.drabera.sdk.core.error.SdkError;
import com.drabera.sdk.core.error.SdkErrorCode;
import com.drabera.sdk.core.exception.SdkException;
import com.drabera.sdk.core.rest.RestApi;
import com.drabera.sdk.core.utils.Util;
import com.drabera.sdk.user.bean.UserResultBean;
import com.drabera.sdk.user.params.RefreshSessionParam;
import com.drabera.sdk.user.params.UserLoginParam;
import com.drabera.sdk.user.params.WriteAuditParam;
import com.drabera.sdk.verify.activity.VerifyActivity;
import com.drabera.sdk.verify.bean.AppDecisionType;
import com.drabera.sdk.verify.bean.AppVerifyStrategyMethod;

import java.util.List;

/**
 * 用户Api
 */
public final class UserApi extends RestApi {
    private static final UserApi instance = new UserApi();
    private UserRestHelper restHelper;

    private UserApi() {
    }

    /**
     * 获取UserApi实例
     *
     * @return instance
     */
    public static UserApi getInstance() {
        return instance;
    }

    /**
     * UserApi 初始化
     *
     * @param mContext context
     */
    @Override
    public void init(Context mContext) {
        this.mContext = mContext;
        restHelper = new UserRestHelper(mContext);
    }

    /**
     * 登录请求
     *
     * @param userLoginParams 用户登录参数
     * @param loginCallback 回调函数
     */
    public void login(final UserLoginParam userLoginParams, final AbstractAsyncCallback<UserResultBean> loginCallback) {
        // The wrapper passes pre-execute, failure and cancel events straight through, with a null
        // check, and routes a successful response through handleLoginResult instead of to the
        // caller.
        AbstractAsyncCallback<UserResultBean> callback = new AbstractAsyncCallback<UserResultBean>() {

            @Override
            public void onPreExecute() {
                if (loginCallback != null) {
                    loginCallback.onPreExecute();
                }
            }

            @Override
            public void onSuccess(UserResultBean result) {
                handleLoginResult(result);
            }

            @Override
            public void onFail(SdkError e) {
                if (loginCallback != null) {
                    loginCallback.onFail(e);
                }
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
            }

            public void handleLoginResult(UserResultBean bean) {
                // The constant is on the left, so a null decision counts as non-MFA and is
                // reported as success. Example: decision "MFA" with two methods goes to doVerify,
                // and decision null goes straight to onSuccess.
                if (!AppDecisionType.MFA.name().equals(bean.getDecision())) {
                    loginCallback.onSuccess(bean);
                } else {
                    List<AppVerifyStrategyMethod> strategyMethodList = bean.getStrategyMethodList();
                    // A null list and an empty list are treated the same, because verification
                    // needs at least one method to offer.
                    if (strategyMethodList == null || strategyMethodList.size() == 0) {
                        loginCallback.onFail(SdkErrorCode.MFA_LIST_NOT_NULL);
                    } else {
                        doVerify(bean, loginCallback);
                    }
                }
            }
        };
        // Validation runs inside the work, so a missing argument is signalled by throwing
        // SdkException there rather than by calling onFail directly as doVerify does.
        async(new AsyncWork<UserResultBean>() {
            @Override
            public UserResultBean onExecute() throws Exception {
                if (UserApi.this.checkRequestParams(new Object[]{restHelper, userLoginParams, userLoginParams.getUsername(), userLoginParams.getPassword(), loginCallback})) {
                    throw new SdkException(SdkErrorCode.REQUEST_PARAM_NOT_NULL);
                } else {
                    return restHelper.login(userLoginParams);
                }
            }
        }, callback);
    }

    /**
     * 写审计请求
     *
     * @param writeAuditParam 审计参数
     */
    public void appUnLockWriteAudit(final WriteAuditParam writeAuditParam) {
        // The Void result is discarded, and the null callback means the caller learns neither
        // success nor failure.
        AsyncWork<Void> asyncWork = new AsyncWork<Void>() {
            @Override
            public Void onExecute() throws Exception {
                restHelper.writeAudit(writeAuditParam);
                return null;
            }
        };
        //没有回调
        async(asyncWork, null);
    }

    /**
     * 刷新Session
     *
     * @param refreshSessionParam 刷新Session参数
     * @param sessionCallback session回调参数
     */
    public void refreshSession(final RefreshSessionParam refreshSessionParam, AbstractAsyncCallback<String> sessionCallback) {
        // The String returned by the refresh endpoint is passed unchanged to sessionCallback.
        AsyncWork<String> asyncWork = new AsyncWork<String>() {
            @Override
            public String onExecute() throws Exception {
                return restHelper.refreshSession(refreshSessionParam);
            }
        };

        async(asyncWork, sessionCallback);
    }

    /**
     * 做Mfa验证
     *
     * @param userResultBean 用户登录结果
     * @param loginCallback 登录回调
     */
    public void doVerify(UserResultBean userResultBean, AbstractAsyncCallback<UserResultBean> loginCallback) {
        // A true result from checkRequestParams means a required argument is missing, so
        // VerifyActivity is not started.
        if (checkRequestParams(userResultBean, loginCallback)) {
            loginCallback.onFail(SdkErrorCode.REQUEST_PARAM_NOT_NULL);
            return;
        }
        // The callback is passed statically because VerifyActivity runs separately, and it
        // replaces any callback stored by an earlier call.
        Constants.loginCallback = loginCallback;
        Bundle bundle = new Bundle();
        // The bean is passed as Serializable, which is why UserResultBean and its nested classes
        // implement Serializable.
        bundle.putSerializable("UserResultBean", userResultBean);
        Util.startActivity(mContext, VerifyActivity.class, bundle);
    }
}
