package com.drabera.sdk.core.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

class AbstractStatusBarThemeOppo extends AbstractStatusBarThemeBase {
    /**
     * ColorOS flag for dark status bar icons, used before Android 6.0 had its own flag.
     */
    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

    public AbstractStatusBarThemeOppo() {
    }

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean lightMode) {
        // From Android 6.0 on, OPPO follows the generic flag, which the Android theme sets.
        if (!"OPPO".equalsIgnoreCase(Build.MANUFACTURER)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (lightMode) {
            flags |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
        } else {
            flags &= ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }
}
