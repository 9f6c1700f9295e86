package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closing screens and the app, hiding the soft keyboard, and the app-wide names a screen needs
 * (preferences file, version name).
 */
public class ActivityFinisher {

    /**
     * Closes the screen with the slide-out transition.
     */
    public static void finish(Activity activity) {
        ActivityTransitions.finishWithSlideOut(activity);
    }

    public static void finishActivity(Activity activity) {
        finish(activity);
    }

    /**
     * Leaves the app: every open screen is closed (AppCleaner), this one too.
     */
    public static void finishAll(Activity activity) {
        AppCleaner.getInstance().exitApp();
        activity.finish();
    }

    public static void finishApp(Activity activity) {
        finishAll(activity);
    }

    /**
     * Hides the soft keyboard of the focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideInputMethod(Activity activity) {
        hideKeyboard(activity);
    }

    public static void closeSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * The name of the app's own preferences file (first-show and update-prompt flags): the
     * package name.
     */
    public static String getPrefsName(Activity activity) {
        return activity.getPackageName();
    }

    public static String getPreferencesName(Activity activity) {
        return getPrefsName(activity);
    }

    /**
     * The app's version name, or "" when the package manager does not know it.
     */
    public static String getVersionName(Activity activity) {
        try {
            String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
