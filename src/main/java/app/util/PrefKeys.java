/*
 * Holds the preference file and key names, each prefixed with the package name from AppConfig.
 * keyPrefix is declared first because static fields initialize in textual order and the constants
 * below read it once at class load.
 */
package app.util;

import app.config.AppConfig;

public class PrefKeys {
    private static String keyPrefix = AppConfig.getInstance().packageName;
    public static final String FIRST_SYSTEM_PREF = keyPrefix + "PRE_FIRST_SYSTEM";
    public static final String FIRST_SYSTEM_KEY = keyPrefix + "KEY_FIRST_SYSTEM";

    public static final String APP_VERSION_PREF = keyPrefix + "PRE_APP_VERSION";
    public static final String APP_VERSION_KEY = keyPrefix + "KEY_APP_VERSION";

    public static final String REGISTER_RESULT_PREF = keyPrefix + "PRE_REGISTER_RESULT";
    public static final String REGISTER_RESULT_KEY = keyPrefix + "KEY_REGISTER_RESULT";

    public static final String LANGUAGE_TYPE_PREF = keyPrefix + "PRE_LANGUAGE_TYPE";
    public static final String LANGUAGE_TYPE_KEY = keyPrefix + "KEY_LANGUAGE_TYPE";
}
