/*
 * Applies a status bar color and an icon mode to an activity. Color uses the window API from
 * Lollipop on, a tint overlay on KitKat, and does nothing on earlier versions; the icon mode tries
 * each theme strategy in a fixed order and stops at the first one that reports success.
 */
package com.drabera.sdk.core.statusbar;

import android.app.Activity;
import android.view.Window;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StatusbarTheme {
    private static List<IStatusBarTheme> getThemes() {
        // A new list is built on each call, and its order sets precedence, since the first
        // strategy that succeeds ends the search.
        List<IStatusBarTheme> themes = new ArrayList();
        themes.add(new AbstractStatusBarThemeMiui());
        themes.add(new AbstractStatusBarThemeFlyme());
        themes.add(new AbstractStatusBarThemeOppo());
        themes.add(new AbstractStatusBarThemeAndroid());
        return themes;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // getColor turns the resource id into a packed color value before it is applied.
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar color call, so the tint library draws a colored view behind
            // the status bar instead.
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(activity.getResources().getColor(colorRes));
        }
    }

    public static boolean setStatusBarMode(Activity activity, boolean lightMode) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Iterator<IStatusBarTheme> iterator = getThemes().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().setStatusBarLightMode(activity, lightMode)) {
                    return true;
                }
            }
        }
        // Reached below KitKat, or when every strategy returns false.
        return false;
    }
}
