/*
 * Reads the current connection from the platform Wi-Fi service and wraps its SSID in a WifiInfo,
 * returning null whenever no usable name comes back.
 */
package com.drabera.sdk.core.wifi;

import android.content.Context;
import android.text.TextUtils;

/**
 * 类名：WifiManager
 * 功能：读取当前连接的wifi
 */
public class WifiManager {

    /**
     * 系统在无权限或未连接时返回的SSID
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * 获取当前连接的wifi，未连接wifi时返回null
     *
     * @param context Context
     * @return WifiInfo
     */
    public static WifiInfo getConnectInfo(Context context) {
        android.net.wifi.WifiManager manager = (android.net.wifi.WifiManager) context
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return null;
        }
        android.net.wifi.WifiInfo info = manager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        String ssid = info.getSSID();
        // A null SSID, an empty one and the system placeholder all mean that no usable connection
        // name is available.
        if (TextUtils.isEmpty(ssid) || UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        // The system quotes SSIDs that decode as UTF-8.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            // The length check keeps a lone quote character away from substring(1, 0), which would
            // throw; "\"Office\"" becomes "Office".
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new WifiInfo(ssid);
    }
}
