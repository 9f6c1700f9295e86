/*
 * Runs one HTTP exchange for a RestRequest and turns the outcome into a status code plus a UTF-8
 * decoded body. Subclasses supply a configured connection through constructHttpURLConnection. The
 * GET and POST subclasses in this package call fixHttpURLConnection to set the method, timeouts
 * and headers, and getBody to pick the payload. execute then reads the status, takes the normal or
 * the error stream, and in its finally block closes that stream and disconnects. Failures surface
 * as RemoteException, with a missing network reported apart from other errors.
 */
package com.drabera.sdk.core.rest;

import android.content.Context;

import com.drabera.sdk.core.exception.RemoteException;
import com.drabera.sdk.core.logger.Logger;
import com.drabera.sdk.core.utils.HardwareUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Map;

abstract class BaseRestMethod implements RestMethod
{
    public BaseRestMethod()
    {
    }

    /**
     * Statuses of 400 and above are read from the error stream, so a server error body, for
     * example a 404 JSON message, still reaches the caller as response text instead of raising an
     * IOException from getInputStream.
     */
    @Override
    public RestMethodResponse execute(Context ctx, RestRequest restRequest)
    {
        HttpURLConnection urlConn = null;
        InputStream respStream = null;
        RestMethodResponse response;

        try
        {
            urlConn = constructHttpURLConnection(ctx, restRequest);
            int statusCode = urlConn.getResponseCode();
            if (statusCode < HttpURLConnection.HTTP_BAD_REQUEST)
            {
                respStream = urlConn.getInputStream();
            }
            else
            {
                respStream = urlConn.getErrorStream();
            }
            // getErrorStream can return null when the server sent no body. An empty array then
            // yields an empty string rather than a NullPointerException.
            byte[] respData = respStream == null ? new byte[0] : this.getBytesByInputStream(respStream);
            String encode = "UTF-8";
            String remoteResponseStr = new String(respData, encode);
            Logger.d("http request result: " + remoteResponseStr);
            response = new RestMethodResponse(statusCode, remoteResponseStr);
        }
        catch (RemoteException remoteError)
        {
            // A RemoteException is rethrown unchanged, so a specific code raised while the
            // connection was built, such as a body-close failure in PostRestMethod, is not
            // rewrapped as REQUEST_ERROR.
            throw remoteError;
        }
        catch (Exception error)
        {
            // Any other failure is classified by checking connectivity afterwards: with no network
            // the code is REQUEST_NO_NET, otherwise REQUEST_ERROR.
            if (!HardwareUtils.isNetworkAvailable(ctx))
            {
                // no network connection available
                throw new RemoteException(error, RemoteException.RemoteErrorCode.REQUEST_NO_NET);
            }

            throw new RemoteException(error, RemoteException.RemoteErrorCode.REQUEST_ERROR);
        }
        finally
        {
            // An IOException on close is converted to REQUEST_ERROR. Because it is thrown from
            // finally, it takes the place of any exception already in flight.
            if (respStream != null)
            {
                try
                {
                    respStream.close();
                }
                catch (IOException e)
                {
                    throw new RemoteException(e, RemoteException.RemoteErrorCode.REQUEST_ERROR);
                }
            }

            if (urlConn != null)
            {
                urlConn.disconnect();
            }
        }
        return response;
    }

    public abstract HttpURLConnection constructHttpURLConnection(Context ctx, RestRequest restRequest)
            throws Exception;

    /**
     * Must run before the connection is opened, since HttpURLConnection rejects changes to the
     * method, streaming mode and headers once connected. A chunk length of 0 selects the default
     * chunk size, so bodies are streamed without a Content-Length. Timeouts are in milliseconds.
     */
    public void fixHttpURLConnection(HttpURLConnection urlConn, RestRequest restRequest) throws ProtocolException
    {
        String method = restRequest.getMethod();
        urlConn.setRequestMethod(method);

        urlConn.setChunkedStreamingMode(0);
        urlConn.setReadTimeout(restRequest.getReadTimeOut());
        urlConn.setConnectTimeout(restRequest.getConnectTimeOut());

        Map<String, String> headers = restRequest.getHeaders();
        if (headers != null && !headers.isEmpty())
        {
            for (String header : headers.keySet())
            {
                urlConn.setRequestProperty(header, headers.get(header));
            }
        }
    }

    /**
     * A request with no source key is unencrypted, so the raw body set through setBodyUnEncrypt is
     * used. Otherwise the prepared body object is returned.
     */
    public Object getBody(RestRequest restRequest)
    {
        if (null == restRequest.getSourceKey())
        {
            return restRequest.getBodyUnEncrypt();
        }

        return restRequest.getBody();
    }

    /**
     * Copies the stream into memory in 8 KB reads until read stops returning bytes, so the whole
     * response is held as one array. Closing bos in the outer finally and bis in the nested one
     * lets the second close run even if the first throws.
     */
    private byte[] getBytesByInputStream(InputStream is) throws IOException
    {
        BufferedInputStream bis = null;
        ByteArrayOutputStream buffer = null;
        BufferedOutputStream bos = null;
        try
        {
            bis = new BufferedInputStream(is);
            buffer = new ByteArrayOutputStream();
            bos = new BufferedOutputStream(buffer);
            byte[] buf = new byte[8192];
            int len;
            while ((len = bis.read(buf)) > 0)
            {
                bos.write(buf, 0, len);
            }
            bos.flush();
            byte[] byteArray = buffer.toByteArray();
            return byteArray;
        }
        finally
        {
            try
            {
                bos.close();
            }
            finally
            {
                bis.close();
            }
        }
    }
}
