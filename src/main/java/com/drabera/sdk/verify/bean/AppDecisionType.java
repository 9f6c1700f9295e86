/*
 * Policy decision values for a login; MFA is the only constant.
 */
package com.drabera.sdk.verify.bean;

/**
 * 登录的策略决策：MFA 表示还需要多因素认证
 */
public enum AppDecisionType {
    MFA
}
