package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Set;

import account.DeviceInfo;
import app.config.AppConfig;
import app.model.PersonRecord;
import app.network.ServiceRequestHelper;
import model.CryptoConfig;

/**
 * The service framework's device and text helpers. They are those of account.DeviceInfo under the
 * names this framework calls them by, and the control platform's parameter ciphers and asset reading.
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

    /**
     * The text between the first opening and the first closing tag; null when either is missing.
     */
    public static String getXmlTagValue(String xml, String tag) {
        return DeviceInfo.extractTag(xml, tag);
    }

    public static String getXmlValueBetweenTags(String xml, String startTag, String endTag) {
        return DeviceInfo.extractTagWithEnd(xml, startTag, endTag);
    }

    public static String unescapeHtml(String value) {
        return DeviceInfo.unescapeHtml(value);
    }

    public static List<String> toList(Set<String> set) {
        return DeviceInfo.toList(set);
    }

    public static String getAvailableSdCardSize() {
        return DeviceInfo.getExternalStorageAvailable();
    }

    public static String getDataAvailableSize() {
        return DeviceInfo.getDataAvailableSpace();
    }

    public static String getNetworkTypeName(Context context) {
        return DeviceInfo.getNetworkTypeName(context);
    }

    public static String getVersionNameQuietly(Context context) {
        return DeviceInfo.getAppVersionName(context);
    }

    public static String encryptParam(CryptoConfig config, String value) {
        return ServiceRequestHelper.encryptParams(config, value);
    }

    public static String decryptParam(CryptoConfig config, String value) {
        return ServiceRequestHelper.decryptResult(config, value);
    }

    /**
     * The whole asset as text, or AppConfig.FILE_ERROR when it cannot be read.
     */
    public static String readAssetFile(String fileName, Context context) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            return AppConfig.FILE_ERROR;
        }
        return text.toString();
    }
}
