/*
 * Shows a short toast, and does nothing when the context is null or the message is null or empty.
 */
package com.drabera.sdk.biz.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtil {

    /**
     * 显示短提示；没有上下文或提示为空时不显示
     */
    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
