/*
 * Guesses root access by checking a fixed list of paths for an su binary and returning at the
 * first one found.
 */
package com.drabera.sdk.core.utils;

import java.io.File;

/**
 * Shell相关工具类
 */
public class ShellUtils {

    /**
     * su常见的安装位置
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    /**
     * 检查设备是否已root：只查找su文件，不执行su，所以不会弹出授权提示
     */
    public static boolean checkRootPermissionWithoutPrompt() {
        for (String path : SU_PATHS) {
            // Only existence is tested, so a file at one of these paths counts as found whatever
            // its permissions.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
