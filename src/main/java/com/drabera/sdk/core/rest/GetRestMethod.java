/*
 * Builds GET connections whose request body is flattened into the URL query string instead of
 * being sent as content. The body from getBody is used directly when it is a map, or is converted
 * to one through Gson. Each entry becomes key=value with the value URL-encoded, and the resulting
 * URL is opened through HttpClientManager and configured by the shared fixHttpURLConnection.
 */
package com.drabera.sdk.core.rest;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.drabera.sdk.core.logger.Logger;
import com.drabera.sdk.core.rest.http.HttpClientManager;
import com.drabera.sdk.core.utils.CollectionUtils;
import com.drabera.sdk.core.utils.GsonUtils;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

class GetRestMethod extends BaseRestMethod
{
    private static final String    QUESTION_MARK         = "?";
    private static final String    AND_MARK              = "&";

    public GetRestMethod()
    {
    }

    @Override
    public HttpURLConnection constructHttpURLConnection(Context ctx, RestRequest restRequest)
            throws Exception
    {
        String fullUrl = generateUrl(restRequest);

        // Logs only the base URL, without the generated query parameters.
        Logger.d("http request for: " + restRequest.getUrl());

        HttpURLConnection urlConn = HttpClientManager.getHttpUrlConnection(ctx, fullUrl);

        fixHttpURLConnection(urlConn, restRequest);

        return urlConn;
    }

    /**
     * A null body, or one that converts to an empty map, leaves the URL unchanged. Keys are
     * appended unencoded in the map's iteration order, joined with & if the base URL already holds
     * a ? and with ? otherwise. With that order, base /a and {q: "x y", r: "a&b"} give
     * /a?q=x+y&r=a%26b.
     */
    @SuppressWarnings("unchecked")
    private String generateUrl(RestRequest restRequest) throws Exception
    {
        Object data = super.getBody(restRequest);
        if (data == null)
        {
            return restRequest.getUrl();
        }

        Map<String, Object> dataMap;
        if (data instanceof Map<?, ?>)
        {
            dataMap = (Map<String, Object>)data;
        }
        else
        {
            dataMap = GsonUtils.fromJson(data, new TypeToken<Map<String, Object>>()
            {
            });
        }

        if (CollectionUtils.isEmpty(dataMap))
        {
            return restRequest.getUrl();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(restRequest.getUrl());
        if (restRequest.getUrl().contains(QUESTION_MARK))
        {
            builder.append(AND_MARK);
        }
        else
        {
            builder.append(QUESTION_MARK);
        }

        for (String key : dataMap.keySet())
        {
            builder.append(key);
            builder.append("=");

            Object val = dataMap.get(key);
            if (val == null)
            {
                // Appending a null value writes the text null, giving key=null.
                builder.append(val);
            }
            else if (val instanceof String)
            {
                builder.append(URLEncoder.encode(val.toString(), "UTF-8"));
            }
            else
            {
                // Non-string values are sent as their JSON text, URL-encoded, and fall back to
                // toString if that conversion throws.
                try
                {
                    builder.append(URLEncoder.encode(GsonUtils.toJson(val), "UTF-8"));
                }
                catch (Exception e)
                {
                    builder.append(URLEncoder.encode(val.toString(), "UTF-8"));
                }
            }
            builder.append(AND_MARK);
        }

        String result = builder.toString();
        // Drops the & left after the last entry.
        if (result.endsWith(AND_MARK))
        {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }
}
