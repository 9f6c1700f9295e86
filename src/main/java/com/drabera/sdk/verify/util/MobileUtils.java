/*
 * Checks strings against a fixed mainland mobile-number pattern.
 */
package com.drabera.sdk.verify.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号工具类
 */
public class MobileUtils {

    /**
     * 大陆手机号：1开头的11位数字，第二位为3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String s) {
        // The emptiness check runs first because matcher would throw on null; "12345678901" fails
        // on its second digit.
        return !TextUtils.isEmpty(s) && MOBILE.matcher(s).matches();
    }
}
