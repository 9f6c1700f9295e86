/*
 * Mutable holder for an error code and message, exposed through the SdkError getters. The
 * no-argument constructor leaves both null until the setters run.
 */
package com.drabera.sdk.core.error;

public class SdkErrorImpl implements  SdkError {

    private String code;
    private String msg;
    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public SdkErrorImpl() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SdkErrorImpl(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
