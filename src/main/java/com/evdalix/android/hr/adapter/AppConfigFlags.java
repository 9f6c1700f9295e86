package com.evdalix.android.hr.adapter;

/**
 * The display flags of the resume lists: the alternative theme (label colour and icon), never
 * switched on in this app. gbsmzqTheme is config.AppConfig's flag; the others are this holder's
 * own names for the same switch.
 */
public class AppConfigFlags extends config.AppConfig {
    public static boolean enabled;
    public static boolean isGbsmzqStyle;
    public static boolean useGbsmzqStyle;
}
