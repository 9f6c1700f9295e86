/*
 * Starts activities from either a class with optional extras or a ready intent; the first overload
 * builds the intent and hands it to the second.
 */
package com.drabera.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转工具类
 */
public class Util {

    /**
     * 打开指定页面
     *
     * @param context 上下文
     * @param clazz 页面
     * @param bundle 参数，可为null
     */
    public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(context, intent);
    }

    /**
     * 打开页面；上下文不是Activity(如Application)时以新任务启动
     */
    public static void startActivity(Context context, Intent intent) {
        // The platform throws when an activity is started from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
