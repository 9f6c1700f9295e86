package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language: mode 0 Chinese, 1 English, 2 the system's. The mode is kept in preferences
 * and applied to a context's resources.
 */
public class LanguageUtils {
    private static final int MODE_CHINESE = 0;
    private static final int MODE_ENGLISH = 1;
    private static final int MODE_SYSTEM = 2;

    private static final String PREF_NAME = "language";
    private static final String KEY_MODE = "mode";

    public static int getLanguage(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_MODE, MODE_CHINESE);
    }

    /**
     * Stores the mode and updates the configuration of the context's resources.
     */
    public static void setLanguage(Context context, int mode) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_MODE, mode).apply();
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (mode == MODE_CHINESE) {
            configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
        } else if (mode == MODE_ENGLISH) {
            configuration.setLocale(Locale.ENGLISH);
        } else {
            configuration.setLocale(Resources.getSystem().getConfiguration().getLocales().get(0));
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
