package com.drabera.sdk.core.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 类名：BatteryManager
 * 功能：读取设备电量
 */
public class BatteryManager {

    /**
     * 当前电量百分比(0-100)，无法获取时返回-1
     *
     * @param context Context
     * @return 电量
     */
    public static int getLevel(Context context) {
        // ACTION_BATTERY_CHANGED is sticky: registering a null receiver just returns the last
        // broadcast.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        return level * 100 / scale;
    }
}
