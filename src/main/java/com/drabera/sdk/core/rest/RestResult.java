/*
 * Carries the outcome of a REST call: a result code, a cookie map and a payload typed as Object,
 * so readers must cast data to the type they expect. All three start null.
 */
package com.drabera.sdk.core.rest;

import java.util.Map;

public class RestResult {
    private RestResultCode code;
    private Map<String, String> cookies;
    private Object data;

    public RestResultCode getCode() {
        return this.code;
    }

    public Map<String, String> getCookies() {
        return this.cookies;
    }

    public Object getData() {
        return this.data;
    }

    public void setCode(RestResultCode param) {
        this.code = param;
    }

    public void setCookies(Map<String, String> param) {
        this.cookies = param;
    }

    public void setData(Object param) {
        this.data = param;
    }
}
