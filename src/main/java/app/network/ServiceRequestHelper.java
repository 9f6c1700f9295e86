/*
 * Builds the request objects and XML payloads that the network tasks send. ServiceRequestParams
 * get a method, an optional session id, the account, device id, app id, version and encrypted
 * Params; ResponseCallback and SoapRequest objects are assembled for the other routes. Encryption
 * picks 3DES or AES by the CryptoConfig algorithm name, after the configured key is AES-decrypted
 * with SIGN_KEY.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.config.AppConfig;
import app.crypto.AesCipher;
import app.crypto.DesCipher;
import model.CryptoConfig;
import app.model.PersonRecord;
import app.util.AppUtils;
import app.util.DeviceIdUtils;

import com.drabera.mobile.android.frameworks.service.net.SoapRequest;

import java.util.UUID;

public class ServiceRequestHelper {

    public static final String RT_NO = "RtNo";
    public static final String ACCOUNT = "Account";
    public static final String APP_ID = "AppID";
    public static final String APP_VER = "Appver";
    public static final String PARAMS = "Params";
    public static final String DEV_ID = "DevID";
    public static final String CALL = "Call";
    public static final String CALL_RESULT = "CallResult";
    /**
     * Used only as the AES key that decrypts the encrypt and decrypt keys stored in a
     * CryptoConfig.
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Static caches shared by all builders. An empty device id is filled by loadDeviceId on first
     * use, while an empty app id or version falls back to a fresh lookup on every call.
     */
    public static String cachedDeviceId = "";
    public static String cachedAppId = "";
    public static String cachedAppVersion = "";

    public static String getAppId(Context context) {
        if (AppUtils.isEmpty(cachedAppId)) {
            return context.getPackageName();
        }
        return cachedAppId;
    }

    public static String getAppVersion(Context context) {
        if (AppUtils.isEmpty(cachedAppVersion)) {
            return AppUtils.getVersionName(context);
        }
        return cachedAppVersion;
    }

    /**
     * Writes platform, SDK version, app version, device id, model and screen size as one AppInfo
     * element; the resolution reads as width*height, for example 1080*1920.
     */
    public static String buildAppInfoXml(Activity context) {
        return "<AppInfo><PlatformType>" + AppUtils.getCipherKeys(context)[0] + "</PlatformType><PlatformVer>"
                + Build.VERSION.SDK + "</PlatformVer><AppVer>" + AppUtils.getVersionNameOrEmpty(context)
                + "</AppVer><OS>Android</OS><DeviceID>" + DeviceIdUtils.getDeviceId(context).toString()
                + "</DeviceID><DeviceType>" + Build.MODEL + "</DeviceType><Resolution>"
                + AppUtils.getScreenWidth(context) + "*" + AppUtils.getScreenHeight(context)
                + "</Resolution></AppInfo>";
    }

    /**
     * Reverses encryptParams for a service reply. An unrecognised algorithm leaves the result
     * empty, and a decrypted text that is empty or "null" becomes "".
     */
    public static String decryptResult(CryptoConfig config, String src) {
        // An empty configured key gives an empty working key instead of being decrypted with
        // SIGN_KEY.
        String s1 = AppUtils.isEmpty(config.getDecryptKey()) ? "" : AesCipher.decryptAesHex(config
                .getDecryptKey(), SIGN_KEY);
        String s = "";
        if (config.getDecryptAlgorithm().equalsIgnoreCase("3DES")) {
            try {
                // The 3DES helper takes the key first, while the AES helpers take it last.
                s = DesCipher.decrypt3Des(s1, src);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed 3DES decryption returns this fixed ResultCode fragment in place of the
                // reply.
                return "<ResultCode>3DES解密异常</ResultCode>";
            }
        } else if (config.getDecryptAlgorithm().equalsIgnoreCase("AES")) {
            s = AesCipher.decryptAesHex(src, s1);
        }
        return AppUtils.isEmpty(s) || s.equalsIgnoreCase("null") ? "" : s;
    }

    public static String loadDeviceId(Context context) {
        cachedDeviceId = DeviceIdUtils.getDeviceId(context);
        return cachedDeviceId;
    }

    /**
     * Encrypts request text with "3DES" or "AES", matched case-insensitively. Any other name
     * yields an empty string, and unlike decryptResult the output is not filtered.
     */
    public static String encryptParams(CryptoConfig config, String src) {
        String s1 = AppUtils.isEmpty(config.getEncryptKey()) ? "" : AesCipher.decryptAesHex(config
                .getEncryptKey(), SIGN_KEY);
        String s = "";

        if (config.getEncryptAlgorithm().equalsIgnoreCase("3DES")) {
            try {
                s = DesCipher.encrypt3Des(s1, src);
            } catch (Exception e) {
                e.printStackTrace();
                return "<ResultCode>3DES加密异常</ResultCode>";
            }
        } else if (config.getEncryptAlgorithm().equalsIgnoreCase("AES")) {
            s = AesCipher.encryptAesHex(src, s1);
        }

        return s;
    }

    /**
     * Builds the ADLoginUser call. The account is the typed user name instead of the configured
     * API key, and Params holds the encrypted XML from buildLoginParams.
     */
    public static ServiceRequestParams createUserLoginRequest(Context context, String username, String pass, CryptoConfig config) {
        ServiceRequestParams param = new ServiceRequestParams();
        param.setMethod("ADLoginUser");
        // A fresh random session id wrapped in SessionID tags is set only in fallback mode;
        // otherwise the field keeps its empty default.
        if (AppConfig.usingFallback) {
            param.setSessionId("<SessionID>" + UUID.randomUUID().toString() + "</SessionID>");
        }

        param.setAccount(username);

        String deviceId = AppUtils.isEmpty(cachedDeviceId) ? loadDeviceId(context) : cachedDeviceId;

        param.setDevId(deviceId);

        param.setAppId(getAppId(context));
        param.setAppVersion(getAppVersion(context));

        String paramXml = buildLoginParams(context, username, pass, config);

        param.setParams(paramXml);

        return param;
    }

    /**
     * Builds the LoginRecord call under the configured API key; the IMEI text itself is encrypted
     * as Params, with no XML wrapper.
     */
    public static ServiceRequestParams createLoginRecordRequest(Context context, String imei, CryptoConfig config) {
        ServiceRequestParams param = new ServiceRequestParams();
        param.setMethod("LoginRecord");

        if (AppConfig.usingFallback) {
            param.setSessionId("<SessionID>" + UUID.randomUUID().toString() + "</SessionID>");
        }
        param.setAccount(AppConfig.getInstance().apiKey);

        String deviceId = AppUtils.isEmpty(cachedDeviceId) ? loadDeviceId(context)
                : cachedDeviceId;

        param.setDevId(deviceId);
        param.setAppId(getAppId(context));
        param.setAppVersion(getAppVersion(context));

        String paramXml = encryptParams(config, imei);

        param.setParams(paramXml);

        return param;
    }

    /**
     * 构建登录参数；
     */
    public static String buildLoginParams(Context context, String account,
                                          String password, CryptoConfig config) {

        // Adds the password, an MDM flag when a specific package is installed, and ChangeUserBind
        // when the stored person is missing or has a different account. For example, account "u2"
        // against a stored "u1" adds <ChangeUserBind>ChangeUserBind</ChangeUserBind> before
        // </Params>.
        StringBuilder xml = new StringBuilder();
        xml.append("<Params>");
        xml.append("<PassWord>");
        xml.append(password);
        xml.append("</PassWord>");
        if (AppUtils.isPackageInstalled(context, "com.evdalix.andoird.control")) {
            xml.append("<MDMManagedFlag>");
            xml.append("MDMManaged");
            xml.append("</MDMManagedFlag>");
        }

        PersonRecord personRecord = AppUtils.getPersonFromProvider(context);
        if (personRecord == null || !personRecord.getAccount().equals(account)) {
            xml.append("<ChangeUserBind>");
            xml.append("ChangeUserBind");
            xml.append("</ChangeUserBind>");
        }
        xml.append("</Params>");

        return encryptParams(config, xml.toString());
    }

    /**
     * Builds the ResponseCallback body that PostRequestTask posts. With empty keys, AppInfo and
     * params stay plain text; otherwise both are AES-encrypted with keys, which is also kept as
     * the secure key.
     */
    public static ResponseCallback createEncryptedRequest(Activity context,
                                                         String path, String paramsXml, String keys) {
        ResponseCallback ns = new ResponseCallback();
        ns.setPath(path);
        ns.setAccount(AppConfig.getInstance().apiKey);
        ns.setAppInfo(AppUtils.isEmpty(keys) ? buildAppInfoXml(context) : AesCipher.encryptAesHex(buildAppInfoXml(context), keys));
        ns.setAppId(AppConfig.getInstance().statsAppId);
        ns.setParams(AppUtils.isEmpty(keys) ? paramsXml : AesCipher.encryptAesHex(paramsXml, keys));
        ns.setSecureKey(keys);
        return ns;
    }

    /**
     * Wraps each name/value pair in an element: names {"a"} and values {"1"} give
     * <Parameters><a>1</a></Parameters>. paramValues must be at least as long as paramNames.
     * Escaping covers the whole string, tags included.
     */
    public static String buildParametersXml(Activity context, String[] paramNames,
                                            String[] paramValues, boolean escapeHtml) {
        String params = "<Parameters>";
        for (int i = 0; i < paramNames.length; i++) {
            String param = paramNames[i];
            params = params.concat("<").concat(param).concat(">").concat(paramValues[i]).concat("</").concat(param).concat(">");
        }
        params += "</Parameters>";

        if (escapeHtml) {
            params = AppUtils.escapeHtml(params);
        }

        return params;
    }

    /**
     * General builder that sets the same header fields as the LoginRecord call, but uses the
     * caller's method name and params encrypted through encryptString.
     */
    public static ServiceRequestParams createRequest(Context context, String method, String params,
                                                     CryptoConfig config) {
        ServiceRequestParams param = new ServiceRequestParams();
        param.setMethod(method);
        if (AppConfig.usingFallback) {
            param.setSessionId("<SessionID>" + UUID.randomUUID().toString() + "</SessionID>");
        }
        param.setAccount(AppConfig.getInstance().apiKey);

        String deviceId = AppUtils.isEmpty(cachedDeviceId) ? loadDeviceId(context) : cachedDeviceId;

        param.setDevId(deviceId);

        param.setAppId(getAppId(context));
        param.setAppVersion(getAppVersion(context));

        String xml = encryptString(params, config);

        param.setParams(xml);

        return param;
    }

    public static String encryptString(String content, CryptoConfig config) {
        return encryptParams(config, content);
    }

    /**
     * Builds a SOAP Call request with detailId as RtNo, the API key, device id, app id and
     * version, plus an escaped Parameters block; only that block gets secureKey.
     */
    public static SoapRequest createNetRequest(Activity context, String detailId, String[] paramNames, String[] paramValues, String secureKey) {

        SoapRequest request = new SoapRequest();

        request.addParam(RT_NO, detailId, null);
        request.addParam(ACCOUNT, AppConfig.getInstance().apiKey, null);
        request.addParam(DEV_ID, AppUtils.isEmpty(cachedDeviceId) ? loadDeviceId(context) : cachedDeviceId, null);
        request.addParam(APP_ID, getAppId(context), null);
        request.addParam(APP_VER, getAppVersion(context), null);

        if (paramNames != null && paramValues != null) {
            String paramXml = buildParametersXml(context, paramNames, paramValues, true);
            request.addParam(PARAMS, paramXml, secureKey);
        } else {
            // When either array is null, Params is sent empty with an empty key instead of the
            // block.
            request.addParam(PARAMS, "", "");
        }

        request.setMethodName(CALL);
        request.setHeaderName(CALL_RESULT);

        return request;
    }


    /**
     * Builds a SOAP request for any method and header and adds every pair with the same secureKey.
     * Here the arrays must not be null, and paramValues must be at least as long as paramNames.
     */
    public static SoapRequest createMethodRequest(Activity context, String methodName, String headerName, String[] paramNames, String[] paramValues, String secureKey) {
        SoapRequest request = new SoapRequest();
        request.setMethodName(methodName);
        request.setHeaderName(headerName);

        for (int i = 0; i < paramNames.length; i++) {
            String key = paramNames[i];
            String value = paramValues[i];
            request.addParam(key, value, secureKey);
        }
        return request;
    }
}
