package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import account.DeviceInfo;
import app.model.PersonRecord;

/**
 * The service framework's device and text helpers. They are those of account.DeviceInfo under the
 * names this framework calls them by.
 */
public class AppUtils {

    /**
     * The control app's record of the account bound to this device.
     */
    private static final Uri PERSON_URI = Uri.parse("content://com.evdalix.andoird.control/person");

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static String escapeHtml(String value) {
        return DeviceInfo.escapeHtml(value);
    }

    /**
     * Element 0 is the platform type, element 1 the device type code.
     */
    public static String[] getCipherKeys(Context context) {
        return DeviceInfo.getNetworkNames(context);
    }

    public static int getScreenWidth(Activity activity) {
        return DeviceInfo.getScreenSize(activity).x;
    }

    public static int getScreenHeight(Activity activity) {
        return DeviceInfo.getScreenSize(activity).y;
    }

    public static String getVersionName(Context context) {
        return DeviceInfo.getAppVersionName(context);
    }

    public static String getVersionNameOrEmpty(Activity activity) {
        return DeviceInfo.getAppVersionName(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceInfo.isNetworkAvailable(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Null when the control app is missing or holds no bound account.
     */
    public static PersonRecord getPersonFromProvider(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PERSON_URI, new String[]{"account"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return new PersonRecord(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
