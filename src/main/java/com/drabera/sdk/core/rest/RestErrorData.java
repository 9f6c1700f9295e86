package com.drabera.sdk.core.rest;

/**
 * The "data" of a failed reply: the server's error code and message.
 */
class RestErrorData
{
    private String code;
    private String errorMsg;

    public String getCode()
    {
        return code;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }
}
