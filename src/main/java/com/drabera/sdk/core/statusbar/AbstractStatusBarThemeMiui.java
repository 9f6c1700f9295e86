/*
 * Toggles a dark status bar mode through a hidden extra-flags call: it loads a LayoutParams
 * subclass by name, reads its dark-mode constant, and invokes setExtraFlags on the window's
 * runtime class. Any reflection failure is caught, printed and reported as false, so it returns
 * true only where these members exist.
 */
package com.drabera.sdk.core.statusbar;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Method;

class AbstractStatusBarThemeMiui extends AbstractStatusBarThemeBase {
    public AbstractStatusBarThemeMiui() {
    }

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean lightMode) {
        Window window = activity.getWindow();
        if (window != null) {
            Class windowClass = window.getClass();
            try {
                // MIUI exposes dark status bar mode through hidden extra window flags
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = ((Class) layoutParamsClass).getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Class[] parameterTypes = new Class[2];
                parameterTypes[0] = Integer.TYPE;
                parameterTypes[1] = Integer.TYPE;
                // getMethod finds only public methods, including inherited ones, on the concrete
                // window class, which is why the window's own class is searched.
                Method setExtraFlags = windowClass.getMethod("setExtraFlags", parameterTypes);
                if (lightMode) {
                    // The same flag goes in the second slot in both branches, as the bits to
                    // change, while the first slot is the new value: the flag itself to set the
                    // mode, 0 to clear it.
                    setExtraFlags.invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                } else {
                    setExtraFlags.invoke(window, new Object[]{Integer.valueOf(0), Integer.valueOf(darkModeFlag)});
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
