/*
 * Supplies an HttpURLConnection for a URL string; a malformed URL throws, and a scheme whose
 * connection is not HTTP fails the cast, both passed to the caller.
 */
package com.drabera.sdk.core.rest.http;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

class HttpClientProviderImpl implements HttpClientProvider {

    public HttpClientProviderImpl() {
    }

    @Override
    public HttpURLConnection getHttpUrlConnection(Context context, String url)
            throws Exception {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
