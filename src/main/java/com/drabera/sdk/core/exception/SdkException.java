/*
 * Base runtime exception of the SDK, which may carry an SdkError, plus a converter that maps any
 * exception to an SdkError.
 */
package com.drabera.sdk.core.exception;

import android.text.TextUtils;

import com.drabera.sdk.core.error.SdkError;
import com.drabera.sdk.core.error.SdkErrorCode;
import com.drabera.sdk.core.error.SdkErrorImpl;

/**
 * 类名：SdkException
 * 功能：基本异常
 */
public class SdkException extends RuntimeException {
    public SdkException() {
    }

    public SdkException(Throwable cause) {
        super(cause);
    }

    public SdkException(String message) {
        super(message);
    }

    private SdkError sdkError;

    public SdkException(SdkError sdkError) {
        this.sdkError = sdkError;
    }

    public SdkError convertToError(Exception e) {
        SdkError error;
        // RemoteException is tested before SdkException because it is a subclass and would
        // otherwise fall into the generic branch. getErrorCode substitutes the REQUEST_ERROR code
        // for an empty one, so a RemoteException with no code ends up as TIME_OUT.
        if (e instanceof RemoteException) {
            RemoteException remoteException = (RemoteException) e;
            if (remoteException.getErrorCode().equals(
                    RemoteException.RemoteErrorCode.REQUEST_NO_NET.getCode())) {
                error = SdkErrorCode.NO_NET;
            } else if (remoteException.getErrorCode().equals(
                    RemoteException.RemoteErrorCode.REQUEST_ERROR.getCode())) {
                error = SdkErrorCode.TIME_OUT;
            } else {
                // Any other code yields a fresh error that keeps that code. It uses the generic
                // ERROR message when the exception has no message of its own.
                SdkErrorImpl sdkErrorImpl =new SdkErrorImpl();
                sdkErrorImpl.setCode(remoteException.getErrorCode());
                sdkErrorImpl.setMsg(TextUtils.isEmpty(remoteException.getErrorMsg()) ? SdkErrorCode.ERROR.getMsg()
                        : remoteException.getErrorMsg());
                error = sdkErrorImpl;
            }
        } else if (e instanceof SdkException) {
            // This is null for an SdkException built without an SdkError.
            error = ((SdkException) e).getSDKError();
        } else {
            error = SdkErrorCode.ERROR;
        }
        return error;
    }


    public SdkError getSDKError() {
        return sdkError;
    }
}
