/*
 * Carries a string error code and an optional message for failed remote requests, on top of the
 * SdkException base. The constructors taking an enum value or a code string chain into the
 * three-argument constructor, which stores cause, code and message. Enum values are turned into
 * their code strings on the way.
 */
package com.drabera.sdk.core.exception;

import android.text.TextUtils;

/**
 * 类名：RemoteException
 * 功能：请求异常
 */
public class RemoteException extends SdkException {


    public RemoteException() {
    }

    /**
     * 错误码
     */
    private String errorCode;
    /**
     * 错误的具体描述
     */
    private String errorMsg;


    public String getErrorCode() {
        // A null or empty code is replaced by the REQUEST_ERROR code and stored. So even a bare
        // new RemoteException() reports CLIENT-HTTP-ERROR-1002, and later calls return the same
        // value.
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = RemoteErrorCode.REQUEST_ERROR.getCode();
        }
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 远程调用错误码
     */
    public enum RemoteErrorCode {

        /**
         * Codes prefixed CLIENT fall in the 1000 range and those prefixed SERVER in the 2000
         * range.
         */
        REQUEST_NO_NET("CLIENT-HTTP-ERROR-1001"), REQUEST_ERROR("CLIENT-HTTP-ERROR-1002"), REQUEST_PARSE_ERROR("CLIENT-HTTP-ERROR-1003"),
        REQUEST_ENCRYPT_ERROR("CLIENT-HTTP-ERROR-1004"),
        RESPONSE_DECRYPT_ERROR("SERVER-HTTP-ERROR-2001"), RESPONSE_PARSE_ERROR("SERVER-HTTP-ERROR-2002");
        /**
         * 错误码
         */
        private String code;

        RemoteErrorCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }


    public RemoteException(Throwable cause) {
        super(cause);
    }

    /**
     * Passing null throws NullPointerException from getCode rather than clearing the code.
     */
    public void setErrorCode(RemoteErrorCode remoteErrorCode) {
        errorCode = remoteErrorCode.getCode();
    }

    public RemoteException(RemoteErrorCode remoteErrorCode) {
        this(null, remoteErrorCode);
    }

    public RemoteException(RemoteErrorCode remoteErrorCode, String errorMsg) {
        this(null, remoteErrorCode);
        setErrorMsg(errorMsg);
    }

    public RemoteException(Throwable cause, RemoteErrorCode remoteErrorCode) {
        this(cause, remoteErrorCode.getCode(), null);
    }

    public RemoteException(Throwable cause, RemoteErrorCode remoteErrorCode, String errorMsg) {
        this(cause, remoteErrorCode.getCode(), errorMsg);
    }

    public RemoteException(String errorCode) {
        this(null, errorCode, null);
    }

    public RemoteException(Throwable cause, String errorCode, String errorMsg) {
        super(cause);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
