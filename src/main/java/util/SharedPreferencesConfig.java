package util;

import android.content.Context;

import account.PreferenceHelper;

/**
 * Switches of the app kept in the preferences file "config".
 */
public class SharedPreferencesConfig {
    private static final String PREFS_NAME = "config";

    /**
     * The switch's value, or def when it was never set.
     */
    public static boolean getConfig(Context context, String key, boolean def) {
        return (Boolean) PreferenceHelper.get(context, PREFS_NAME, key, def);
    }
}
