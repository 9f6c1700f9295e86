/*
 * Writes debug logs under one fixed tag; String.valueOf turns a null message into the text "null".
 */
package com.drabera.sdk.core.logger;

import android.util.Log;

/**
 * 类名：Logger
 * 功能：SDK日志输出
 */
public class Logger {

    private static final String TAG = "LoginSdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg, Throwable e) {
        Log.d(TAG, String.valueOf(msg), e);
    }
}
