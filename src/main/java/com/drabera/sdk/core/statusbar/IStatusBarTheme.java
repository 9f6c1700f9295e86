package com.drabera.sdk.core.statusbar;

import android.app.Activity;

/**
 * One way of switching the status bar icons between dark (light mode) and light.
 */
interface IStatusBarTheme {

    /**
     * @return true if this way applies on the device and the mode was set
     */
    boolean setStatusBarLightMode(Activity activity, boolean lightMode);
}
