package com.drabera.sdk.core.rest.http;

import android.content.Context;

import java.net.HttpURLConnection;

/**
 * Entry point for opening HTTP connections, through one shared provider.
 */
public class HttpClientManager {

    private static final HttpClientProvider PROVIDER = new HttpClientProviderImpl();

    public static HttpURLConnection getHttpUrlConnection(Context context, String url) throws Exception {
        return PROVIDER.getHttpUrlConnection(context, url);
    }
}
