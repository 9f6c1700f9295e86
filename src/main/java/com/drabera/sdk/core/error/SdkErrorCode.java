/*
 * Fixed SDK error codes, each pairing a CLIENT-SDK-ERROR code string from 3000 to 3008 with a
 * user-facing message. Because the enum implements SdkError, any constant can be passed straight
 * to AbstractAsyncCallback.onFail.
 */
package com.drabera.sdk.core.error;

/**
 * 类名：SdkErrorCode
 * 功能：SDK内部的错误码
 */
public enum SdkErrorCode implements SdkError {

    ERROR("CLIENT-SDK-ERROR-3000", "系统异常，请稍后重试"),
    NO_NET("CLIENT-SDK-ERROR-3001", "网络不可用，请检查网络设置"),
    TIME_OUT("CLIENT-SDK-ERROR-3002", "网络请求失败或超时，请稍后重试"),
    CLIENTKEY_LOAD_FAIL("CLIENT-SDK-ERROR-3003", "读取应用的clientKey失败"),
    CLIENTKEY_NOT_EXTIS("CLIENT-SDK-ERROR-3004", "未配置应用的clientKey"),
    REQUEST_PARAM_NOT_NULL("CLIENT-SDK-ERROR-3005", "请求参数不能为空"),
    RESULT_NOT_NULL("CLIENT-SDK-ERROR-3006", "返回结果为空"),
    MFA_LIST_NOT_NULL("CLIENT-SDK-ERROR-3007", "未获取到可用的认证方式"),
    CHECK_SMSCODE_FAIL("CLIENT-SDK-ERROR-3008", "短信验证码错误");

    /**
     * 错误码
     */
    private String code;

    /**
     * 错误提示
     */
    private String msg;

    /**
     * The code and message are set once per constant and are only read through the SdkError
     * getters.
     */
    SdkErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
