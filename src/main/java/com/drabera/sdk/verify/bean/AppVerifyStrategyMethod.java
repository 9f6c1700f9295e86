/*
 * Serializable holder of a single MfaMethod, exposed read-only through getMethod.
 */
package com.drabera.sdk.verify.bean;

import java.io.Serializable;

/**
 * 登录结果中的一种可用认证方式
 */
public class AppVerifyStrategyMethod implements Serializable {

    /**
     * 认证方式
     */
    private MfaMethod method;

    public MfaMethod getMethod() {
        return method;
    }
}
