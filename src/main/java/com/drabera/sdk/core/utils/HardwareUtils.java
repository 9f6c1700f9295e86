/*
 * Reads two device facts through Android system services: an identifier string cut down to letters
 * and digits, and whether the active network is connected.
 */
package com.drabera.sdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备信息工具类
 */
public class HardwareUtils {

    /**
     * 设备指纹：ANDROID_ID，取不到时用系统build指纹；只保留字母和数字
     */
    public static String getDeviceFingerPrintFilter(Context context) {
        String fingerPrint = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(fingerPrint)) {
            fingerPrint = Build.FINGERPRINT;
        }
        if (fingerPrint == null) {
            return "";
        }
        // Drops every character outside ASCII letters and digits, so "ab-12:c_d" becomes "ab12cd".
        return fingerPrint.replaceAll("[^0-9A-Za-z]", "");
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context and a missing service both report no network instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
