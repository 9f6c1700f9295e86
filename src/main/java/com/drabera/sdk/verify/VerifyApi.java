/*
 * Exposes SMS sending, SMS code checking and the launch of an external MFA screen through one
 * eagerly created singleton. init stores the Context and builds the SmsRequestService that every
 * later call uses, so init must run before any of them. sendSmsToUser and checkSms each wrap their
 * request in an AsyncWork and pass it, with the caller's callback, to the inherited async helper.
 * verify runs synchronously: it checks its inputs, then builds a Bundle with the client key and
 * user details and starts an activity through an implicit intent.
 */
package com.drabera.sdk.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabera.sdk.core.Constants;
import com.drabera.sdk.core.async.AbstractAsyncCallback;
import com.drabera.sdk.core.async.AsyncWork;
import com.drabera.sdk.core.error.SdkErrorCode;
import com.drabera.sdk.core.exception.SdkException;
import com.drabera.sdk.core.rest.RestApi;
import com.drabera.sdk.core.utils.Util;
import com.drabera.sdk.verify.params.CheckSmsParam;
import com.drabera.sdk.verify.params.SendSmsParam;
import com.drabera.sdk.verify.params.SsoVerifyParam;

public class VerifyApi extends RestApi {
    private static final VerifyApi INSTANCE = new VerifyApi();
    /**
     * Null until init runs, and each method hands it to checkRequestParams along with the values
     * it checks.
     */
    private SmsRequestService smsService;

    private VerifyApi() {
    }

    public static VerifyApi getInstance() {
        return INSTANCE;
    }

    public void init(Context mContext) {
        this.mContext = mContext;
        smsService = new SmsRequestService(mContext);
    }

    // 发送短信
    public void sendSmsToUser(final SendSmsParam sendParam, final AbstractAsyncCallback<Void> callback) {
        AsyncWork async = new AsyncWork() {
            @Override
            public Object onExecute() throws Exception {
                return doSendSms();
            }

            public Void doSendSms() {
                // A true result from checkRequestParams is treated as a missing parameter, so the
                // SdkException leaves onExecute before any request is sent.
                if (checkRequestParams(smsService, sendParam, sendParam.getMobile(), callback)) {
                    throw new SdkException(SdkErrorCode.REQUEST_PARAM_NOT_NULL);
                }

                smsService.sendSms(sendParam);
                return null;
            }
        };
        async(async, callback);
    }

    // 校验短信验证码
    public void checkSms(final CheckSmsParam checkParam, final AbstractAsyncCallback<Boolean> callback) {
        AsyncWork asyncWork = new AsyncWork() {
            @Override
            public Object onExecute() throws Exception {
                return doCheckSms();
            }

            public Boolean doCheckSms() {
                // Both the mobile number and the code go through the same check as the service and
                // param.
                if (checkRequestParams(smsService, checkParam, checkParam.getMobile(), checkParam.getCode(), callback)) {
                    throw new SdkException(SdkErrorCode.REQUEST_PARAM_NOT_NULL);
                }
                return smsService.checkSms(checkParam);
            }
        };
        async(asyncWork, callback);
    }

    // 启动MFA服务
    public void verify(SsoVerifyParam param) {
        // Failure here is reported directly to the static loginCallback rather than a passed
        // callback, so that callback must be non-null whenever this check fails.
        if (checkRequestParams(mContext, smsService, param, param.getUsername(), param.getMfaMethod())) {
            Constants.loginCallback.onFail(SdkErrorCode.REQUEST_PARAM_NOT_NULL);
            return;
        }
        //获取clientKey
        String key = smsService.getClientKey();
        Bundle bundle = new Bundle();
        bundle.putString("apiKey", key);
        bundle.putString("packageName", mContext.getPackageName());
        bundle.putString("userName", param.getUsername());
        bundle.putString("mfaMethod", param.getMfaMethod());
        bundle.putBoolean("isGreyTheme", param.isGrey()); //是否Grey主题
        //隐式跳转MFA页面
        Intent intent = new Intent("com.jingantech.sdk.sso.verify");
        intent.setPackage("com.jingantech.iam.mfa.android.app");
        intent.putExtras(bundle);
        Util.startActivity(mContext, intent);
    }

}
