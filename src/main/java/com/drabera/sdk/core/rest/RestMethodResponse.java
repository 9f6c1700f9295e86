package com.drabera.sdk.core.rest;

/**
 * Rest method response wrapper
 * 
 */
class RestMethodResponse
{
    /**
     * response string
     */
    private String response;

    /**
     * http status code
     */
    private int    statusCode;

    /**
     * Leaves the response null and the status code 0.
     */
    public RestMethodResponse()
    {
    }

    /**
     * @return the response, may be null!
     */
    public String getResponse()
    {
        return response;
    }

    /**
     * @return the statusCode
     */
    public int getStatusCode()
    {
        return statusCode;
    }

    public RestMethodResponse(int status, String result)
    {
        statusCode = status;
        response = result;
    }
}
