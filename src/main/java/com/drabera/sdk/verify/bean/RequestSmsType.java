/*
 * Scenario values for SMS code requests; the only constant, verify, is lowercase.
 */
package com.drabera.sdk.verify.bean;

/**
 * 请求短信验证码的场景：verify 为登录后的短信认证
 */
public enum RequestSmsType {
    verify
}
