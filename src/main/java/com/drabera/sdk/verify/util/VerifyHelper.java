/*
 * Static helpers for theme lookups and phone number text, where a number may begin with the
 * three-character PHONE_PREFIX.
 */
package com.drabera.sdk.verify.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;

/**
 * 主题帮助类
 */
public class VerifyHelper {
    private static final int INDEX_3 = 3;

    private static final String PHONE_PREFIX = "+86";

    /**
     * Returns the resource id that a theme attribute resolves to, following references; an
     * unresolved attribute leaves it at 0.
     */
    public static int getAttrColor(Context context, int resId) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(resId, value, true);
        return value.resourceId;
    }

    /**
     * Strips the prefix only when the rest passes MobileUtils.isMobile, and otherwise returns s
     * unchanged; s must not be null.
     */
    public static String getRealPhone(String s){
        if (s.startsWith(PHONE_PREFIX)) {
            String ms = s.substring(INDEX_3);
            if (MobileUtils.isMobile(ms)) {
                s = ms;
            }
        }
        return s;
    }

    public static String getSecretPhone(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // 这里需要truncate
        if (s.startsWith(PHONE_PREFIX) && MobileUtils.isMobile(s.substring(INDEX_3))) {
            return s.substring(0, 6) + "****" + s.substring(10, 14);
        }
        if (MobileUtils.isMobile(s)) {
            s = s.substring(0, 3) + "****" + s.substring(7, 11);
        }
        return s;
    }
}
