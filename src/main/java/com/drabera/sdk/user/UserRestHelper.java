/*
 * Thin wrappers over the RestClient singleton. Each method sends a parameter object's map to one
 * fixed path and converts the reply to the given class: UserResultBean for login, String for
 * refreshSession, and Void for writeAudit, whose result is ignored. The constructor initialises
 * the client with a context. UserApi calls these methods only from inside AsyncWork.
 */
package com.drabera.sdk.user;

import android.content.Context;

import com.drabera.sdk.core.exception.SdkException;
import com.drabera.sdk.core.rest.RestClient;
import com.drabera.sdk.user.bean.UserResultBean;
import com.drabera.sdk.user.params.RefreshSessionParam;
import com.drabera.sdk.user.params.UserLoginParam;
import com.drabera.sdk.user.params.WriteAuditParam;

/**
 * 用户Api助手
 */
class UserRestHelper {
    public UserRestHelper(Context mContext) throws SdkException {
        RestClient.getInstance().init(mContext);
    }

    /**
     * 用户登录
     *
     * @param userLoginParams 用户登录参数
     * @return 登录结果
     */
    public UserResultBean login(UserLoginParam userLoginParams) {
        // The map comes from the parameter object's getParamMap, so fields it does not include are
        // not sent.
        return RestClient.getInstance().request("/v1/sdk/mobile/login", userLoginParams.getParamMap(), UserResultBean.class);
    }

    /**
     * 写审计
     *
     * @param writeAuditParam 审计参数
     */
    public void writeAudit(WriteAuditParam writeAuditParam) {
        RestClient.getInstance().request("/v1/sdk/mobile/appUnLockWriteAudit", writeAuditParam.getParamMap(), Void.class);
    }

    /**
     * 刷新Session
     *
     * @param refreshSessionParam 令牌参数
     */
    public String refreshSession(RefreshSessionParam refreshSessionParam) {
        return RestClient.getInstance().request("/v1/sdk/mobile/refreshSession", refreshSessionParam.getParamMap(), String.class);
    }

}
