/*
 * Holds the app's device, endpoint and key settings in one shared instance, with static helpers
 * that choose and rewrite the platform URL. Setting a base URL appends PLATFORM_SUFFIX, marks the
 * URL as overridden and rechecks whether the primary URL now equals the fallback URL, which raises
 * the static fallback flag. checkPackageName swaps the primary URL for the fallback one for two
 * listed package names, but only while no base URL has been set and endpointIndex is 0.
 * getPlatformUrl reads endpointIndex to pick the URL.
 */
package app.config;

import android.content.Context;

import model.CryptoConfig;

public class AppConfig {

    public String deviceType;

    public String osName;

    public String apiKey;

    public String statsAppId;

    public String language;

    public CryptoConfig cacheConfig;

    public static final float LOAD_SCALE = 0.75F;

    public static final int MAX_CACHE_SIZE = 1024 * 1024 * 6;
    public static final String VENDOR_ID = "acme-software";

    public static final String DATABASE_PATH = "Northwind_Mobile_Assistant/Database";

    public static final String DATABASE_NAME = "Assistant.db";

    public static final String PREFS_NAME = "assistant_user";

    public static final String SUCCESS_CODE = "Suc-A-001-0001";


    public static final String SUCCESS_MESSAGE = "Success";



    public static final String CITY_NUM_URL = "http://mdmservice.northwind.example:81/GetCityNumBridge.asmx/GetCityNum";

    public static final String PLATFORM_SUFFIX = "/PlatformBase";

    public static final String[] DEVICE_TYPES = {"Android Phone", "Android Pad"};

    public Boolean logEnabled = Boolean.FALSE;

    public String packageName = "";

    public Boolean sandboxMode = Boolean.FALSE;

    public Boolean bridgeEnabled = Boolean.FALSE;

    public static String FILE_ERROR = "FileError";

    public static String WORK_LIFE_PACKAGE = "com.drabera.worklife";

    public static String BROWSER_PACKAGE = "com.drabera.browser";

    public static final String[] PLATFORM_CODES = {"5", "6"};

    public String userId = "";

    public String sessionId = "";

    public int endpointIndex = 0;

    public String clientKey = "CLIENT_KEY_PLACEHOLDER";

    public String serverKey = "SERVER_KEY_PLACEHOLDER";

    public String authToken = "";

    public String refreshToken = "";

    public String gateUrl = "http://northwind.example/mobilenorthwindX/WSGate/";

    public String callUrl = "http://10.21.14.89:903/mobileNorthwindXGate.asmx/Call";

    public String[] cipherAlgorithms = new String[]{"3DES", "AES"};

    public String secondaryPlatformUrl = "http://10.21.132.69:8088/webser2.0/MobilePlatform.asmx" + PLATFORM_SUFFIX;

    public String primaryPlatformUrl = "http://mdmservice.northwind.example:81/MobilePlatformBridge.asmx" + PLATFORM_SUFFIX;

    public String fallbackPlatformUrl = "http://hhtpushsrv.northwind.example/MobilePlatformBridge.asmx" + PLATFORM_SUFFIX;

    public String tokenSalt = "";

    /**
     * Created when the class loads; every static helper reads and writes this object, so fields on
     * any other instance built with the public constructor are never seen by them.
     */
    private static AppConfig instance = new AppConfig();

    /**
     * Static, so the flag is shared by the whole process rather than kept per instance.
     */
    public static boolean usingFallback = false;

    public static boolean urlOverridden = false;

    private Object getSingletonObject(){
        return instance;
    }

    public AppConfig(){
        // Index 0 of DEVICE_TYPES, so a new config reports the phone label until changed.
        this.deviceType = DEVICE_TYPES[0];
        this.osName = "Android";
        this.apiKey = "";
        this.statsAppId = "YOUR_STATS_APP_ID";
        this.language = LanguageNames.languageChinese;
    }



    /**
     * Only ever sets the flag to true, never back to false, and compares by string equality.
     */
    public static void checkfallback(){
         if (getInstance().primaryPlatformUrl.equals( getInstance().fallbackPlatformUrl)){
            setUsingFallback(true);
        }
    }

    public static String getPlatformUrl(Context context) {
        String result = "";

        // Index 0 returns the primary URL and 1 the secondary; any other value returns the fixed
        // message text, not a URL.
        switch (getInstance().endpointIndex){
            case 0:
                result = getInstance().primaryPlatformUrl;
               break;
            case 1:
                result = getInstance().secondaryPlatformUrl;
                break;
            default:
                result = "艾玛,大哥,你的入参有问题啊,传0或者1啊,int类型的,你传的啥玩意嘛,赶紧重新传。";
        }
        return result;
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public static boolean isUsingFallback() {
        return usingFallback;
    }

    /**
     * The base is stored with the suffix added, e.g. "X" becomes "X/PlatformBase", and the
     * overridden flag stops later package checks from replacing the primary URL.
     */
    public static void setSecondaryBaseUrl(String url) {
        urlOverridden = true;

        getInstance().secondaryPlatformUrl =
                (url + AppConfig.PLATFORM_SUFFIX);

        checkfallback();
    }

    public static void setPrimaryBaseUrl(String url) {
        urlOverridden = true;

        getInstance().primaryPlatformUrl =
                (url + AppConfig.PLATFORM_SUFFIX);

        checkfallback();
    }


    public static void setUsingFallback(boolean usingFallback) {
        AppConfig.usingFallback = usingFallback;
    }

    /**
     * The stored packageName defaults to "", which matches neither listed package, so nothing
     * changes until it is set.
     */
    public static void checkStoredPackage() {
        checkPackageName(getInstance().packageName);
    }

    public static void checkPackage(Context context) {
        checkPackageName(context.getPackageName());
    }

    /**
     * Once either base URL setter has run, this does nothing; after a swap the primary URL equals
     * the fallback, so checkfallback sets the flag.
     */
    public static void checkPackageName(String packageName) {
        if (!urlOverridden) {
            if (getInstance().endpointIndex == 0) {
                if (packageName.equals(WORK_LIFE_PACKAGE) || packageName.equals(BROWSER_PACKAGE)) {
                    getInstance().primaryPlatformUrl = getInstance().fallbackPlatformUrl;

                    checkfallback();
                }
            }
        }
    }

    /**
     * Only stores the index; the fallback flag is not rechecked here.
     */
    public static void setEndpointIndex(int endpointIndex) {
        getInstance().endpointIndex = endpointIndex;
    }
}
