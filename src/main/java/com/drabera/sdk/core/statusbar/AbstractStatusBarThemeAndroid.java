/*
 * Switches the status bar icons using the platform light status bar flag. It returns false below
 * Android 6.0 or when there is no window, and true once the flag is applied.
 */
package com.drabera.sdk.core.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

class AbstractStatusBarThemeAndroid extends AbstractStatusBarThemeBase {
    public AbstractStatusBarThemeAndroid() {
    }

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean lightMode) {
        // The generic light status bar flag exists from Android 6.0 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        // Reads the current flags and changes only the light status bar bit, so other system UI
        // flags on the decor view are kept; lightMode true gives dark icons.
        int flags = decorView.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }
}
