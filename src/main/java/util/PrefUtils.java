package util;

import android.content.Context;

import account.PreferenceHelper;

/**
 * Values in named preferences files: get, put and remove are account.PreferenceHelper's;
 * getValue and putValue are the same calls under other names.
 */
public class PrefUtils extends PreferenceHelper {

    public static Object getValue(Context context, String prefName, String key, Object def) {
        return get(context, prefName, key, def);
    }

    public static void putValue(Context context, String prefName, String key, Object value) {
        put(context, prefName, key, value);
    }
}
