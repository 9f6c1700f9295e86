package com.drabera.sdk.core.error;

/**
 * 类名：SdkError
 * 功能：SDK错误信息(错误码与提示)
 */
public interface SdkError {

    /**
     * 错误码
     */
    String getCode();

    /**
     * 错误提示
     */
    String getMsg();
}
