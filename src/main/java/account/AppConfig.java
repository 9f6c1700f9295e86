/*
 * Exposes application settings as static accessors backed by the single shared
 * app.config.GlobalConfig instance, so every caller reads and writes the same values. Each
 * accessor pair goes through one GlobalConfig field whose name differs from the accessor's, so
 * anyone changing GlobalConfig must follow these mappings rather than the names. Key information
 * is read from the AppKey.xml asset on first demand, parsed, and cached in that shared object.
 */
package account;

import android.content.Context;

import com.evdalix.android.phone.framework.net.widget.DialogHelper;

import t0.InitResult;

public class AppConfig {
    /**
     * Created eagerly at class load; the class holds no instance fields besides this one.
     */
    private static AppConfig instance =  new AppConfig();
    private Object getSingletonObject() {
        return instance;
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public static boolean isDebugMode() {
        return app.config.GlobalConfig.getInstance().debugMode;
    }
    public static void setDebugMode(boolean debugMode) {
        app.config.GlobalConfig.getInstance().debugMode = debugMode;
    }

    public static void setPlatformBaseUrl(String platformBaseUrl) {
        app.config.GlobalConfig.getInstance().token= platformBaseUrl + "/PlatformBase";
    }
    public static String getPlatformBaseUrl() {
        return app.config.GlobalConfig.getInstance().token;
    }

    /**
     * App type is kept in the connectTimeout field and app id in readTimeout.
     */
    public static int getAppType() {
        return app.config.GlobalConfig.getInstance().connectTimeout;
    }

    public static void setAppType(int appType) {
        app.config.GlobalConfig.getInstance().connectTimeout= appType;
    }

    public static int getAppId() {
        return app.config.GlobalConfig.getInstance().readTimeout;
    }

    public static void setAppId(int appId) {
        app.config.GlobalConfig.getInstance().readTimeout= appId;
    }

    public static String getAppSecret() {
        return app.config.GlobalConfig.getInstance().channel;
    }

    public static void setAppSecret(String appSecret) {
        app.config.GlobalConfig.getInstance().channel= appSecret;
    }

    public static String getAppKey() {
        return app.config.GlobalConfig.getInstance().deviceId;
    }

    public static void setAppKey(String appKey) {
        app.config.GlobalConfig.getInstance().deviceId= appKey;
    }

    public static InitResult getInitResult(Context context) {
        return app.config.GlobalConfig.getInstance().initResult;
    }

    /**
     * Parses the key asset only while the cached config is null; if ResponseParser.parseKeys
     * yields null, the next call reads and parses the asset again.
     */
    public static EncryptionKeys getKeyInfo(Context context) {
        if(app.config.GlobalConfig.getInstance().config == null) {
            String assetFile = DeviceInfo.readAppKeyAsset(context);
            // Empty content, or content equal, ignoring case, to ERROR_FILE_READ shows a warning
            // dialog and returns null without caching, so the next call reads again.
            if(assetFile.isEmpty() || assetFile.equalsIgnoreCase("ERROR_FILE_READ")) {
                new DialogHelper(context, "警告", "请将密钥文件正确置于“assets”目录下");
                return null;
            }
            app.config.GlobalConfig.getInstance().config = ResponseParser.parseKeys(assetFile);
        }

        return app.config.GlobalConfig.getInstance().config;
    }

    public static String getHost() {
        return app.config.GlobalConfig.getInstance().appId;
    }

    public static void setHost(String host) {
        app.config.GlobalConfig.getInstance().appId= host;
    }

    public static String getSessionId() {
        return app.config.GlobalConfig.getInstance().baseUrl;
    }

    public static void setSessionId(String sessionId) {
        app.config.GlobalConfig.getInstance().baseUrl= sessionId;
    }
}
