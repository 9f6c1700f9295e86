/*
 * A singleton for the whole process that turns a service name and payload into an HTTP request,
 * sends it and maps the reply to a typed result. init must run first to store the application
 * context and client key that feed the device and runtime headers. Encrypted requests wrap headers
 * and data as JSON, encrypt it with a fresh random AES key, encrypt that key with an embedded RSA
 * key string, and send both inside a FIDO-style body. Unencrypted requests send the data as is,
 * with headers flattened to strings. Replies count as success only with HTTP 200 and a success
 * result code; otherwise a RemoteException carries the server error.
 */
package com.drabera.sdk.core.rest;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.drabera.sdk.core.CoreLibConfig;
import com.drabera.sdk.core.battery.BatteryManager;
import com.drabera.sdk.core.error.SdkErrorCode;
import com.drabera.sdk.core.exception.RemoteException;
import com.drabera.sdk.core.exception.SdkException;
import com.drabera.sdk.core.logger.Logger;
import com.drabera.sdk.core.utils.AppUtils;
import com.drabera.sdk.core.utils.CollectionUtils;
import com.drabera.sdk.core.utils.GsonUtils;
import com.drabera.sdk.core.utils.HardwareUtils;
import com.drabera.sdk.core.utils.ShellUtils;
import com.drabera.sdk.core.utils.security.SecurityManager;
import com.drabera.sdk.core.wifi.WifiInfo;
import com.drabera.sdk.core.wifi.WifiManager;

import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class RestClient
{
    /**
     * context
     */
    private Context                mCtx;

    /**
     * is inited
     */
    private boolean                isInited              = false;

    /**
     * instance of the RestClient
     */
    private final static RestClient INSTANCE = new RestClient();

    /**
     * application's clientKey
     */
    private String                 mClientKey;

    /**
     * private constructor
     */
    private RestClient()
    {

    }

    /**
     * Every caller here passes a null method, so the request keeps the method RestRequest already
     * holds. doRequest later throws for anything other than GET or POST.
     */
    private RestRequest buildRequest(String serviceName, Map<String, Object> headers, Object data,
            String method, boolean isEncrypt)
    {
        RestRequest request = null;
        if (isEncrypt)
        {
            request = buildRequestEncrypt(headers, data);
        }
        else
        {
            request = buildRequestUnEncrypt(headers, data);
        }

        request.setUrl(getFullUrl(serviceName));

        if (!TextUtils.isEmpty(method))
        {
            request.setMethod(method);
        }

        return request;
    }

    /**
     * perform a remote request
     *
     * @param restRequest
     *            the request object
     * @return the remote response wrapper
     */
    private RestMethodResponse doRequest(RestRequest restRequest)
    {
        // A new method object is created per request, and it performs the blocking network
        // exchange.
        RestMethod restMethod = getRestMethod(restRequest.getMethod());
        RestMethodResponse restResponse = restMethod.execute(mCtx, restRequest);

        return restResponse;
    }

    /**
     * Key length follows CoreLibConfig.AES_KEY_LEN: 32 characters for 256 and 16 for any other
     * value. Each character is drawn from 62 letters and digits, so the key is ASCII text whose
     * byte length equals its character count.
     */
    private String generateAesKey()
    {
        int sectetKeyLen = 16;
        if (CoreLibConfig.AES_KEY_LEN == 256)
        {
            sectetKeyLen = 32;
        }

        // key characters come from a cryptographically strong random source
        String keyChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom random = new SecureRandom();
        StringBuilder secretKey = new StringBuilder(sectetKeyLen);
        for (int i = 0; i < sectetKeyLen; i++)
        {
            secretKey.append(keyChars.charAt(random.nextInt(keyChars.length())));
        }

        return secretKey.toString();
    }

    private String getDeviceImei(Context ctx)
    {
        return HardwareUtils.getDeviceFingerPrintFilter(ctx);
    }

    /**
     * The licence value is the MD5 of the same fingerprint sent as imei, so both headers derive
     * from one value.
     */
    private String getDeviceLicence(Context ctx)
    {
        String imei = HardwareUtils.getDeviceFingerPrintFilter(ctx);
        return SecurityManager.md5(imei);
    }

    /**
     * get full url for a service
     *
     * @param serviceName
     *            service name, must not null
     * @return full URL of the service
     */
    private String getFullUrl(String serviceName)
    {
        // Plain concatenation, so serviceName must supply any separator. A null serviceName throws
        // NullPointerException.
        return  CoreLibConfig.HTTP_URL_SERVER.concat(serviceName);
    }

    /**
     * get the instance
     *
     * @return instance of the {@link RestClient}
     */
    public final static RestClient getInstance()
    {
        return INSTANCE;
    }

    private RestMethod getRestMethod(String method)
    {
        RestMethod restMethod = null;
        // Matching is case-sensitive, and switching on a null String throws NullPointerException.
        switch (method)
        {
            case "GET":
                restMethod = new GetRestMethod();
                break;
            case "POST":
                restMethod = new PostRestMethod();
                break;
            default:
                throw new RemoteException("un supported http method: " + method);
        }

        return restMethod;
    }

    /**
     * Success needs both HTTP 200 and a parsed result whose code is RestResultCode.SUCCESS. Any
     * other outcome builds a RemoteException, keeping a JSON parse error as its cause, then parses
     * the body again to copy the server's error code and message from the data field. If that
     * second parse fails or yields null, the HTTP status becomes the error code, so 500 becomes
     * "500".
     */
    private RestResult parseResponse(RestMethodResponse restResponse)
    {
        int statusCode = restResponse.getStatusCode();
        RestResult restResult = null;

        Exception parseError = null;
        if (statusCode == HttpURLConnection.HTTP_OK)
        {
            try
            {
                restResult = GsonUtils.fromJson(restResponse.getResponse(),
                        new TypeToken<RestResult>()
                        {
                        });
            }
            catch (Exception e)
            {
                parseError = e;
            }

            if (restResult != null && restResult.getCode() == RestResultCode.SUCCESS)
            {
                return restResult;
            }
        }

        RemoteException remoteError = null;
        if (parseError == null)
        {
            remoteError = new RemoteException();
        }
        else
        {
            remoteError = new RemoteException(parseError);
        }
        try
        {
            restResult = GsonUtils.fromJson(restResponse.getResponse(), new TypeToken<RestResult>()
            {
            });

            if (restResult.getData() != null)
            {
                RestErrorData errorData = GsonUtils.fromJson(restResult.getData(),
                        RestErrorData.class);
                remoteError.setErrorCode(errorData.getCode());
                remoteError.setErrorMsg(errorData.getErrorMsg());
            }
        }
        catch (Exception e)
        {
            remoteError.setErrorCode(String.valueOf(restResponse.getStatusCode()));
        }
        throw remoteError;
    }

    public RestRequest buildRequestEncrypt(String serviceName, Map<String, Object> headers, Object data)
    {
        return buildRequest(serviceName, headers, data, null, true);
    }

    public RestRequest buildRequestUnEncrypt(String serviceName, Map<String, Object> headers, Object data)
    {
        return buildRequest(serviceName, headers, data, null, false);
    }

    /**
     * get the client profile headers
     *
     * @return header map
     */
    public Map<String, Object> getClientHeaders()
    {
        // Values are gathered in order and share one catch, so a failure skips the remaining
        // entries while those collected before it are still returned.
        Map<String, Object> headers = new HashMap<>(0);
        try
        {
            headers.put("device", Build.MANUFACTURER + Build.MODEL);
            headers.put("imei", getDeviceImei(mCtx));
            headers.put("liscense", getDeviceLicence(mCtx));
            headers.put("os", "android");
            headers.put("osversion", Build.VERSION.RELEASE);
            headers.put("battery", String.valueOf(BatteryManager.getLevel(mCtx)));
            headers.put("isRoot", ShellUtils.checkRootPermissionWithoutPrompt());
        }
        catch (Exception e)
        {
            Logger.d("fail to build some client header", e);
        }

        return headers;
    }

    public String getClientKey()
    {
        return mClientKey;
    }

    public Map<String, Object> getDefaultHeaders()
    {
        Map<String, Object> header = getHeaders(getClientHeaders(), getRuntimeHeaders());
        return header;
    }

    /**
     * Nests the two maps under Client-Profile and Runtime-Profile rather than merging them. A null
     * map simply omits its key.
     */
    public Map<String, Object> getHeaders(Map<String, Object> common, Map<String, Object> perfer)
    {
        Map<String, Object> headers = new HashMap<String, Object>(0);
        if (common != null)
        {
            headers.put("Client-Profile", common);
        }
        if (perfer != null)
        {
            headers.put("Runtime-Profile", perfer);
        }
        return headers;
    }

    public Map<String, Object> getRuntimeHeaders()
    {
        Map<String, Object> headers = new HashMap<>(0);
        try
        {

            WifiInfo info = WifiManager.getConnectInfo(mCtx);
            if (info != null && !TextUtils.isEmpty(info.getName()))
            {
                headers.put("wifi", info.getName());
            }

            // mClientKey is null until init succeeds.
            headers.put("clientapikey", mClientKey);
        }
        catch (Exception e)
        {
            Logger.d("fail to build some runtime header", e);
        }

        return headers;
    }

    /**
     * Returns early once initialised. Only the application context is kept, so the singleton does
     * not hold on to an activity. An empty client key throws before isInited is set, so a later
     * call tries again.
     */
    public void init(Context ctx) throws SdkException
    {
        if (isInited && mCtx != null)
        {
            return;
        }
        mCtx = ctx.getApplicationContext();
        mClientKey = AppUtils.getClientKey(mCtx);
        if (TextUtils.isEmpty(mClientKey))
        {
            throw new SdkException(SdkErrorCode.CLIENTKEY_NOT_EXTIS);
        }

        isInited = true;
    }

    /**
     * perform a remote request
     *
     * @param serviceName
     *            the service name
     * @param data
     *            request data
     * @param clazz
     *            type of the target
     * @return response data
     */
    public <T> T request(String serviceName, Object data, Class<T> clazz)
    {
        // Sends an encrypted request carrying the default headers. A Void class skips response
        // parsing and returns null.
        RestRequest request = buildRequestEncrypt(serviceName, data);
        return (T) request(request, clazz);
    }

    public RestRequest buildRequestEncrypt(String serviceName, Object data)
    {
        return buildRequest(serviceName, getDefaultHeaders(), data, null, true);
    }

    /**
     * Header values become strings: strings stay as they are, other objects become JSON with
     * toString as a fallback, and nulls stay null. The JSON content and accept headers go in
     * first, so a caller header with the same name replaces them.
     */
    public RestRequest buildRequestUnEncrypt(Map<String, Object> headers, Object data)
    {
        Map<String, String> parsedHeaders = new HashMap<>(0);
        parsedHeaders.put("Content-Type", "application/json");
        parsedHeaders.put("Accept", "application/json");
        if (!CollectionUtils.isEmpty(headers))
        {
            for (String key : headers.keySet())
            {
                Object val = headers.get(key);
                if (val == null)
                {
                    parsedHeaders.put(key, null);
                }
                else if (val instanceof String)
                {
                    parsedHeaders.put(key, val.toString());
                }
                else
                {
                    try
                    {
                        parsedHeaders.put(key, GsonUtils.toJson(val));
                    }
                    catch (Exception e)
                    {
                        parsedHeaders.put(key, val.toString());
                    }
                }
            }
        }

        RestRequest request = new RestRequest();
        request.setHeaders(parsedHeaders);
        request.setBodyUnEncrypt(data);
        return request;
    }

    /**
     * Headers and data are combined into one JSON object with header and data keys, leaving out
     * empty headers and null data. The whole text is then AES-encrypted and Base64-encoded.
     */
    private RestRequest buildRequestEncrypt(Map<String, Object> headers, Object data)
    {
        // Credential
        RestRequest.Credential credential = new RestRequest.Credential();
        credential.setId("2.0");
        credential.setType("FIDO");

        // ClientData
        RestRequest.ClientData clientData = new RestRequest.ClientData();

        // A new key is generated for every request and is later stored as the source key, which
        // makes getBody return the encrypted body instead of the raw data.
        String secretKey = generateAesKey();
        Map<String, Object> parsedParams = new HashMap<>(0);
        if (!CollectionUtils.isEmpty(headers))
        {
            parsedParams.put("header", headers);
        }
        if (null != data)
        {
            parsedParams.put("data", data);
        }

        String paramsJson;
        try
        {
            paramsJson = GsonUtils.toJson(parsedParams);
        }
        catch (Exception e1)
        {
            throw new RemoteException(e1, RemoteException.RemoteErrorCode.REQUEST_PARSE_ERROR);
        }

        String encryptStr;
        try
        {
            // encrypt data
            byte[] encryptedParams = SecurityManager.encryptByAes(secretKey, paramsJson,
                    CoreLibConfig.AES_KEY_LEN);

            encryptStr = SecurityManager.encryptByBase64ToString(encryptedParams);
        }
        catch (Exception e1)
        {
            throw new RemoteException(e1, RemoteException.RemoteErrorCode.REQUEST_ENCRYPT_ERROR);
        }

        // AuthenticatorData
        RestRequest.AuthenticatorData authenticatorData = new RestRequest.AuthenticatorData();
        authenticatorData.setData(encryptStr);

        String keyEnValue;
        try
        {
            // The AES key itself is RSA-encrypted with this fixed key string and sent
            // Base64-encoded as the signature key. Catching Throwable turns errors as well as
            // exceptions into REQUEST_ENCRYPT_ERROR.
            String keyJson = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCy7wHRqK+irbU6NK7iJxkaDYaFgKL28IgBU4Tlpx7P0asKDsfs76q0zURs+0XpuyFAWPInQBA/J1fTWNjUXWxWduD1SGyHvn6VsCP2pMhvazttCFmaRk3sxj+6NSib1h7U82GH0aXcmt4WBfwW6P6NgluAeFKiBlus+4cZJ2wA3QIDAQAB";
            byte[] keyEn = SecurityManager.encryptByRsa(keyJson, secretKey);

            keyEnValue = SecurityManager.encryptByBase64ToString(keyEn);
        }
        catch (Throwable e)
        {
            throw new RemoteException(e, RemoteException.RemoteErrorCode.REQUEST_ENCRYPT_ERROR);
        }

        RestRequest.Signature signature = new RestRequest.Signature();
        signature.setKey(keyEnValue);

        // FIDO
        RestRequest.FidoAssertion assertion = new RestRequest.FidoAssertion();
        assertion.setCredential(credential);
        assertion.setClientData(clientData);
        assertion.setAuthenticatorData(authenticatorData);
        assertion.setSignature(signature);

        // body
        RestRequest.RestRequestBody body = new RestRequest.RestRequestBody();
        body.setFIDOAssertion(assertion);

        Map<String, String> parsedHeaders = new HashMap<>(0);
        parsedHeaders.put("Content-Type", "application/json");
        parsedHeaders.put("Accept", "application/json");

        RestRequest request = new RestRequest();
        request.setHeaders(parsedHeaders);
        request.setBody(body);
        request.setSourceKey(secretKey);

        return request;
    }

    /**
     * parseResponse throws for every reply that is not a success, so reaching the type check means
     * restResult holds a success result. Its data is converted to the requested class, and a
     * conversion failure becomes RESPONSE_PARSE_ERROR.
     */
    private Object request(RestRequest request, Class type)
    {
        RestMethodResponse response = doRequest(request);
        RestResult restResult = parseResponse(response);
        if(Void.class.isAssignableFrom(type))
        {
            return null;
        }
        else
        {
            Object parsedResponse = null;
            try
            {
                parsedResponse = GsonUtils.fromJson(restResult.getData(), type);
            }
            catch (Exception e)
            {
                throw new RemoteException(e, RemoteException.RemoteErrorCode.RESPONSE_PARSE_ERROR);
            }
            return parsedResponse;
        }
    }

}
