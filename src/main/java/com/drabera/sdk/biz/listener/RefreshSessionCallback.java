/*
 * Reports a session refresh: onSuccess gets the new sessionId, and onFail gets the SdkError.
 */
package com.drabera.sdk.biz.listener;

import com.drabera.sdk.core.error.SdkError;

/**
 * 刷新Session的回调
 */
public interface RefreshSessionCallback {

    /**
     * @param sessionId 新的sessionId
     */
    void onSuccess(String sessionId);

    void onFail(SdkError error);
}
