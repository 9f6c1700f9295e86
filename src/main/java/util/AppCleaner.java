package util;

import android.app.Activity;

import com.evdalix.android.hr.application.HRApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive (registered from HRApplication's lifecycle callbacks) so
 * that the app can close them all at once, and clears the app's cache.
 */
public class AppCleaner {
    private static final AppCleaner instance = new AppCleaner();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppCleaner getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity that is still open.
     */
    public void clean() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Leaves the app: every screen is closed.
     */
    public void exitApp() {
        clean();
    }

    /**
     * Deletes the files of the app's cache directory.
     */
    public void clearCache() {
        delete(HRApplication.getInstance().getCacheDir());
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delete(file);
            }
            file.delete();
        }
    }
}
