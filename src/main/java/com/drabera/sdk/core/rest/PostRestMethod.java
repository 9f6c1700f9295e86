/*
 * Builds POST connections that carry the request body as UTF-8 JSON. The method, timeouts and
 * headers are set through fixHttpURLConnection before the body is written, because getOutputStream
 * connects and later changes are rejected. execute in BaseRestMethod then reads the reply from the
 * same connection.
 */
package com.drabera.sdk.core.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.drabera.sdk.core.exception.RemoteException;
import com.drabera.sdk.core.logger.Logger;
import com.drabera.sdk.core.rest.http.HttpClientManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

class PostRestMethod extends BaseRestMethod
{

    /**
     * <p>
     * create a rest method for HttpPost
     * </p>
     */
    public PostRestMethod()
    {
    }

    @Override
    public HttpURLConnection constructHttpURLConnection(Context ctx, RestRequest restRequest)
            throws Exception
    {
        Logger.d("http request for: " + restRequest.getUrl());

        HttpURLConnection urlConn = HttpClientManager.getHttpUrlConnection(ctx, restRequest.getUrl());

        // Output must be enabled before getOutputStream, otherwise that call throws a
        // ProtocolException.
        urlConn.setDoOutput(true);

        fixHttpURLConnection(urlConn, restRequest);

        // A null body sends the POST with no content. Otherwise whichever object getBody selects
        // is serialised with a plain Gson instance.
        Object data = super.getBody(restRequest);
        if (data != null)
        {
            OutputStream out = null;
            try
            {
                out = urlConn.getOutputStream();
                String jsonStr = new Gson().toJson(data);
                byte[] params = jsonStr.getBytes(Charset.forName("UTF-8"));
                out.write(params);
                out.flush();
            }
            finally
            {
                // A close failure becomes REQUEST_ERROR. execute rethrows RemoteException
                // unchanged, so that code reaches the caller.
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (IOException e)
                    {
                        throw new RemoteException(e, RemoteException.RemoteErrorCode.REQUEST_ERROR);
                    }
                }
            }
        }

        return urlConn;
    }

}
