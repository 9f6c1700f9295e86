/*
 * Names the verification methods that an AppVerifyStrategyMethod can carry.
 */
package com.drabera.sdk.verify.bean;

/**
 * MFA认证方式：指纹、声纹、人脸、手势密码
 */
public enum MfaMethod {
    FINGERPRINT, VOICE, FACE, NATIVEPASS
}
