/*
 * Thin adapter over the RestClient singleton: building one initialises the client with a context,
 * and getApiKey returns that client's key.
 */
package com.drabera.sdk.sso;

import android.content.Context;

import com.drabera.sdk.core.exception.SdkException;
import com.drabera.sdk.core.rest.RestClient;

/**
 * Sso Rest API助手
 */
class SsoRestHelper {
    public SsoRestHelper(Context mContext) throws SdkException {
        RestClient.getInstance().init(mContext);
    }

    public String getApiKey() {
        return RestClient.getInstance().getClientKey();
    }
}
