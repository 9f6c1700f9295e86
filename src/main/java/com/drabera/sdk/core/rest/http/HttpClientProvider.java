package com.drabera.sdk.core.rest.http;

import android.content.Context;

import java.net.HttpURLConnection;

/**
 * Opens the connection for a URL; the request is not sent yet.
 */
interface HttpClientProvider {

    HttpURLConnection getHttpUrlConnection(Context context, String url) throws Exception;
}
