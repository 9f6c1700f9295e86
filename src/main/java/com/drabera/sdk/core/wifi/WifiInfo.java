/*
 * Holds the name of the connected Wi-Fi network, set once by the constructor and then only read.
 */
package com.drabera.sdk.core.wifi;

/**
 * 类名：WifiInfo
 * 功能：当前连接的wifi信息
 */
public class WifiInfo {

    /**
     * wifi名称(SSID)
     */
    private String name;

    public WifiInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
