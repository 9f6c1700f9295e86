/*
 * Builds and encrypts the XML fields of a session request and decrypts response text, using 3DES
 * or AES as named by stored configuration. Before the Init action, keys come from locally stored
 * key info, whose key strings are first AES-decrypted with SECRET_KEY. After it, keys and cipher
 * type come from the stored init result. buildRequest ties these together: it gathers the session
 * ID, credentials, account and device data, then encrypts the session ID, app info and parameters
 * into a SessionRequest. Package name and device ID are cached in static fields after their first
 * non-empty read.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import app.crypto.AesCipher;
import app.crypto.DesCipher;

import t0.InitResult;

import account.AppConfig;
import account.DeviceInfo;
import account.EncryptionKeys;

public class ProtocolHelper {
    /**
     * Lazily filled caches: an empty value means not yet read, so an empty result from the source
     * is fetched again on the next call.
     */
    public static String deviceId = "";
    public static String packageName = "";
    public static String appVersion = "";
    /**
     * AES key used to decrypt the stored public and private key strings before they are passed to
     * a cipher.
     */
    public static final String SECRET_KEY = "REPLACE_WITH_SECRET_KEY";
    /**
     * keySource value that makes readConfig use the locally stored key info instead of the init
     * result.
     */
    private static final int LOCAL_SOURCE = 1;

    /**
     * Picks the cipher by a case-insensitive type name. A 3DES failure returns a fixed XML error
     * fragment instead of throwing. Any type other than 3DES or AES gives an empty string.
     */
    private static String decrypt(String cipherType, String key, String text) {
        if (cipherType.equalsIgnoreCase("3DES")) {
            try {
                return DesCipher.decrypt3Des(key, text);
            } catch (Exception e) {
                e.printStackTrace();
                return "<ReturnCode>ERROR_KEY</ReturnCode><ReturnMsg>密钥异常</ReturnMsg>";
            }
        } else {
            return cipherType.equalsIgnoreCase("AES") ? AesCipher.decryptAesHex(text, key) : "";
        }
    }

    public static String readConfig(Context context, int keySource, String text) {
        String keyWithDes;
        if (LOCAL_SOURCE == keySource) {
            EncryptionKeys keyInfo = AppConfig.getKeyInfo(context);
            // A missing private key becomes an empty key string, which is still passed to the
            // cipher.
            keyWithDes = decrypt(keyInfo.getRespEncryptType(), TextUtils.isEmpty(keyInfo.getPrivateKey1()) ? "" : AesCipher.decryptAesHex(keyInfo.getPrivateKey1(), SECRET_KEY), text);
        } else {
            InitResult initResult = AppConfig.getInitResult(context);
            // Without a stored init result there is no response key, so nothing is decrypted.
            if (initResult == null) {
                return "";
            }
            keyWithDes = decrypt(initResult.getEncryptType(), initResult.getResponseKey(), text);
        }
        // An empty result and the literal text null, in any letter case, are both reported as an
        // empty string.
        return (TextUtils.isEmpty(keyWithDes) || keyWithDes.equalsIgnoreCase("null")) ? "" : keyWithDes;
    }

    /**
     * Mirrors decrypt, but a 3DES failure yields a fragment that carries only ReturnMsg.
     */
    private static String encrypt(String cipherType, String key, String text) {
        if (cipherType.equalsIgnoreCase("3DES")) {
            try {
                return DesCipher.encrypt3Des(key, text);
            } catch (Exception e) {
                e.printStackTrace();
                return "<ReturnMsg>密钥异常</ReturnMsg>";
            }
        } else {
            return cipherType.equalsIgnoreCase("AES") ? AesCipher.encryptAesHex(text, key) : "";
        }
    }

    public static String encryptField(Context context, String action, String text) {
        String keyWithDes;
        // The Init action encrypts with the stored public key. Every other action uses the request
        // key from the init result, and gets an empty string when there is none.
        if ("Init".equals(action)) {
            EncryptionKeys keyInfo = AppConfig.getKeyInfo(context);
            keyWithDes = encrypt(keyInfo.getReqEncryptType(), !TextUtils.isEmpty(keyInfo.getPublicKey1()) ? AesCipher.decryptAesHex(keyInfo.getPublicKey1(), SECRET_KEY) : "", text);
        } else {
            InitResult initResult = AppConfig.getInitResult(context);
            if (initResult == null) {
                return "";
            }
            keyWithDes = encrypt(initResult.getEncryptType(), initResult.getRequestKey(), text);
        }
        // Unlike readConfig, the result is returned unfiltered, so a literal null text passes
        // through.
        return keyWithDes;
    }

    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static String getAppVersion(Context context) {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = DeviceInfo.getAppVersionName(context);
        }
        return appVersion;
    }

    public static String buildAppInfoXml(Context context) {
        return "<AppInfo><PlatformType>" + DeviceInfo.getNetworkNames(context)[0] + "</PlatformType><AppVersion>" + DeviceInfo.getAppVersionName(context) + "</AppVersion><DeviceID>" + DeviceInfo.getDeviceIdentifier(context) + "</DeviceID></AppInfo>";
    }

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo.getDeviceIdentifier(context);
        }
        return deviceId;
    }

    /**
     * values must have at least names.length entries. For example, names {A,B} and values {1,2}
     * give <Parameters><A>1</A><B>2</B></Parameters>. Values are inserted without escaping.
     */
    public static String buildParametersXml(Context context, String[] names, String[] values, boolean escape) {
        String xml = "<Parameters>";
        for (int i = 0; i < names.length; i++) {
            xml = xml.concat("<").concat(names[i]).concat(">").concat(values[i]).concat("</").concat(names[i]).concat(">");
        }
        String closed = xml.concat("</Parameters>");
        // When escape is set, the whole document is escaped, tags included.
        return escape ? DeviceInfo.escapeHtml(closed) : closed;
    }

    public static SessionRequest buildRequest(Context context, String action, String responseType, String parameters) {
        SessionRequest sessionRequest = new SessionRequest();
        // "Init" starts a new session; other actions reuse the stored session ID
        String uuid = "Init".equals(action) ? UUID.randomUUID().toString() : (AppConfig.getInitResult(context) == null ? "" : AppConfig.getInitResult(context).getSessionId());
        StringBuilder sb = new StringBuilder();
        sb.append("<SessionID>");
        // The session ID is always encrypted through the Init key path, whatever the action. An
        // empty ID, as when there is no init result, leaves the element empty.
        sb.append(TextUtils.isEmpty(uuid) ? "" : encryptField(context, "Init", uuid));
        sb.append("</SessionID>");
        sessionRequest.setSessionId(sb.toString());
        sessionRequest.setCredentials("<UserName>" + (AppConfig.isDebugMode() ? "acmetest-" + AppConfig.getHost() : AppConfig.getHost()) + "</UserName><Password>" + AppConfig.getSessionId() + "</Password>");
        sessionRequest.setAction(action);
        // A stored app secret is used as the account once and then cleared. Later requests fall
        // back to the app key in debug mode, or to the host otherwise.
        if (!TextUtils.isEmpty(AppConfig.getAppSecret())) {
            sessionRequest.setAccount(AppConfig.getAppSecret());
            AppConfig.setAppSecret("");
        } else {
            sessionRequest.setAccount(AppConfig.isDebugMode() ? AppConfig.getAppKey() : AppConfig.getHost());
        }
        sessionRequest.setPackageName(getPackageName(context));
        sessionRequest.setDeviceType(responseType);
        String buildAppInfoXml = buildAppInfoXml(context);
        // App info and extra parameters use the action's key path, so only Init uses the local
        // public key.
        sessionRequest.setAppInfo(TextUtils.isEmpty(buildAppInfoXml) ? "" : encryptField(context, action, buildAppInfoXml));
        sessionRequest.setExtraData(!TextUtils.isEmpty(parameters) ? encryptField(context, action, parameters) : "");
        return sessionRequest;
    }
}
