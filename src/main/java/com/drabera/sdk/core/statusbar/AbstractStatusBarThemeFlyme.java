/*
 * Switches dark status bar icons on or off by reading a vendor flag constant and a flag field from
 * WindowManager.LayoutParams through reflection, editing that one bit, and writing the params back
 * to the window. It returns true only when every reflective step succeeds; any exception is
 * printed and gives false, so a caller can fall through to another strategy.
 */
package com.drabera.sdk.core.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

class AbstractStatusBarThemeFlyme extends AbstractStatusBarThemeBase {
    public AbstractStatusBarThemeFlyme() {
    }

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean lightMode) {
        Window window = activity.getWindow();
        if (window != null) {
            try {
                // Meizu's hidden layout flags toggle dark status bar icons
                WindowManager.LayoutParams attributes = window.getAttributes();
                Field darkIconField = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkIconField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
                // The constant is read with a null target, which reflection allows only for a
                // static field.
                int darkIconFlag = darkIconField.getInt(null);
                int flags = meizuFlagsField.getInt(attributes);
                if (lightMode) {
                    flags |= darkIconFlag;
                } else {
                    // XOR with all ones inverts the mask, so only that bit is cleared: flags
                    // 0b0110 with flag 0b0100 gives 0b0010.
                    flags &= (darkIconFlag ^ 0xFFFFFFFF);
                }
                meizuFlagsField.setInt(attributes, flags);
                // The edited params must be set back on the window, or the change does not take
                // effect.
                window.setAttributes(attributes);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
