/*
 * Wraps one private SharedPreferences file named "sdk" in a process-wide singleton with typed put,
 * get and delete helpers. Every write goes through the one shared Editor and ends with commit(),
 * so it is stored synchronously before the call returns. Doubles are kept as floats, and each of
 * the two existence checks reads only one value type.
 */
package com.drabera.sdk.biz.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;

/**
 * sharePreferences 缓存
 */
public class PreferencesCache {

    private static final String PREFERENCES_FILE = "sdk";
    private static PreferencesCache instance;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private PreferencesCache(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * Double-checked creation: only the first caller's context is used to open the file, and
     * contexts passed on later calls are ignored.
     */
    public static PreferencesCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferencesCache.class) {
                if (instance == null) {
                    instance = new PreferencesCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Removes the key only when isExist finds a non-null String under it; otherwise nothing is
     * written.
     */
    public void delete(String key) {
        if (isExist(key)) {
            mEditor.remove(key).commit();
        }
    }

    public void deleteAll() {
        mEditor.clear().commit();
    }

    public void deleteBoolean(String key) {
        if (isExistBoolean(key)) {
            mEditor.remove(key).commit();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        //double以float形式存储
        String doubleStr = defaultValue + "";
        float defaultF = Float.valueOf(doubleStr);
        // Reads back the stored float and widens it exactly, so putDouble(k, 0.1) followed by
        // getDouble(k, 0) returns 0.10000000149011612, not 0.1.
        BigDecimal bg = new BigDecimal(getFloat(key, defaultF));
        double doubleValue = bg.doubleValue();
        return doubleValue;
    }

    public SharedPreferences.Editor getEditor() {
        return mEditor;
    }

    public float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean isExist(String key) {
        return mPreferences.getString(key, null) != null;
    }

    /**
     * Returns the stored boolean itself, so a missing key and a key holding false both give false;
     * deleteBoolean therefore removes only keys holding true.
     */
    public boolean isExistBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value).commit();
    }


    /**
     * Narrows the value to float, so digits beyond about seven significant places are lost and
     * values outside float range become infinity.
     */
    public void putDouble(String key, double value) {
        putFloat(key, (float) value);
    }

    public void putFloat(String key, float value) {
        mEditor.putFloat(key, value).commit();
    }


    public void putInt(String key, int value) {
        mEditor.putInt(key, value).commit();
    }


    public void putLong(String key, long value) {
        mEditor.putLong(key, value).commit();
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value).commit();
    }


}
