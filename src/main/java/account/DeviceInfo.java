/*
 * Gathers device, storage, network and screen facts through static helpers and assembles them into
 * an XML fragment of device tags, alongside small string utilities for tag extraction,
 * angle-bracket escaping and byte formatting. buildDeviceInfoXml drives most of the other helpers,
 * each supplying one tag value, while readAppKeyAsset supplies the raw key file that AppConfig
 * parses. Many failures are caught and turned into empty strings or placeholders rather than
 * thrown. The singleton instance carries no state and every helper is static.
 */
package account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceInfo {
    private static DeviceInfo instance =  new DeviceInfo();
    private Object getSingletonObject() {
        return instance;
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Picks the largest unit the value reaches and formats it with two decimals, e.g. 1536 gives
     * "1.50KB" and 5 gives "5.00B"; because the pattern's integer digit is optional, 0 gives
     * ".00B".
     */
    static public String formatBytes(long bytes) {
        DecimalFormat df = new DecimalFormat("#.00");

        String fileSizeString;
        if (bytes < 1024)
            fileSizeString = df.format((double) bytes) + "B";
        else if (bytes < 1048576)
            fileSizeString = df.format((double) bytes / 1024) + "KB";
        else if (bytes < 1073741824)
            fileSizeString = df.format((double) bytes / 1048576) + "MB";
        else
            fileSizeString = df.format((double) bytes / 1073741824) + "GB";
        return fileSizeString;
    }

    /**
     * Only the two angle-bracket entities are handled; null or empty input is returned unchanged.
     */
    public static String unescapeHtml(String value) {
        if (TextUtils.isEmpty(value))
            return value;
        return value.replaceAll("&lt;", "<").replace("&gt;", ">");
    }

    /**
     * Inverse of unescapeHtml for the same two characters; null or empty input passes through.
     */
    public static String escapeHtml(String value) {
        if (TextUtils.isEmpty(value))
            return value;
        return value.replaceAll("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns the empty string when the package is not found or its versionName is null or empty.
     */
    public static String getAppVersionName(Context context) {
        String verName = "";
        try {
            String pckName = context.getPackageName();
            verName = context.getPackageManager().getPackageInfo(pckName, 0).versionName;
            if (verName == null || verName.length() <= 0) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static String getExternalStorageAvailable() {
        String availablespace = "";
        // Empty string when external storage is not mounted; otherwise available blocks times
        // block size, computed as a long before formatting.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long available = sf.getAvailableBlocks();
            availablespace = formatBytes(available * blockSize);
        }
        return availablespace;
    }

    /**
     * Index 1 of GlobalConfig.deviceTypes and deviceCodes is used on extra-large screens and index
     * 0 otherwise; element 1 of the result is the code that buildDeviceInfoXml sends.
     */
    public static String[] getNetworkNames(Context context) {
        String[] networkNames=new String[2];
        if (isLargeScreen(context)) {
            networkNames[0] = app.config.GlobalConfig.deviceTypes[1];
            networkNames[1] = app.config.GlobalConfig.deviceCodes[1];
        } else {
            networkNames[0] = app.config.GlobalConfig.deviceTypes[0];
            networkNames[1] = app.config.GlobalConfig.deviceCodes[0];
        }
        return networkNames;
    }

    public static String getDeviceIdentifier(Context context) {
        return account.DeviceIdentifier.getDeviceId(context);
    }

    @SuppressLint("MissingPermission")
    public static String buildDeviceInfoXml(Context context) {
        // Values are concatenated into the tags unescaped, so any null from Build or the telephony
        // calls appears as the text "null".
        StringBuilder xml = new StringBuilder();
        xml.append("<udDeviceId>" + getDeviceIdentifier(context) + "</udDeviceId>");
        xml.append("<UdDeviceName>" + Build.DEVICE + "</UdDeviceName>");
        xml.append("<UdOSName>" + Build.DISPLAY + "</UdOSName>");
        xml.append("<UdOSVersion>" + Build.VERSION.RELEASE + "</UdOSVersion>");
        xml.append("<UdFirmName>" + Build.BRAND + "</UdFirmName>");
        xml.append("<UdDeviceTypeName>" + Build.MODEL + "</UdDeviceTypeName>");
        xml.append("<UdProductName>产品名称</UdProductName>");
        // Capacity combines external and internal free space, the external part being empty when
        // storage is not mounted.
        xml.append("<UdCapacity>SD卡剩余:" + getExternalStorageAvailable() + "/内部存储剩余:" + getDataAvailableSpace() + "</UdCapacity>");
        xml.append("<UdNetworkType>" + getNetworkTypeName(context) + "</UdNetworkType>");
        // values not yet read when a call fails keep the "no permission" placeholder
        String deviceId = "无权限获取";
        String udTel = "无权限获取";
        String sim = "无权限获取";
        String netType = "无权限获取";
        String mnc = "无权限获取";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sim = telephonyManager.getSimOperatorName();
            netType = telephonyManager.getNetworkOperatorName();
            mnc = telephonyManager.getNetworkOperator();
            // getDeviceId and getLine1Number can throw SecurityException without phone-state
            // permission, which lands in the catch below.
            deviceId = telephonyManager.getDeviceId();
            udTel = telephonyManager.getLine1Number();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        xml.append("<UdIMEI>" + deviceId + "</UdIMEI>");
        xml.append("<UdTel>" + udTel + "</UdTel>");

        xml.append("<UdCarrierName>" + sim + "</UdCarrierName>");
        xml.append("<UdCurrentCarrierName>" + netType + "</UdCurrentCarrierName>");
        xml.append("<UdCarrierDescription>未知</UdCarrierDescription>");

        xml.append("<UdCurrentMNC>" + mnc + "</UdCurrentMNC>");
        Point point = getScreenSize(context);
        // Sent as width*height in pixels, e.g. "1080*1920".
        xml.append("<UdReverlution>" + point.x + "*" + point.y + "</UdReverlution>");

        String[] networks = getNetworkNames(context);
        xml.append("<udDeviceTypeId>" + networks[1] + "</udDeviceTypeId>");
        return xml.toString();
    }

    /**
     * Concatenates the lines of assets/AppKey.xml without newline separators; on a read failure it
     * returns what was read so far, usually the empty string that AppConfig.getKeyInfo treats as
     * missing.
     */
    public static String readAppKeyAsset(Context context) {
        String xml = "";
        BufferedReader br = null;
        try {
            InputStreamReader reader = new InputStreamReader(context.getResources().getAssets().open("AppKey.xml"));
            br = new BufferedReader(reader);
            String line = "";
            while ((line = br.readLine()) != null) {
                xml += line;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
        }

        return xml;
    }

    public static String getNetworkTypeName(Context context) {
        String strNetworkType = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Only the listed 2G and 3G types get their own name; anything else, including LTE and an
        // unknown type, maps to NETWORK_TYPE_UNKNOW.
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                strNetworkType = "NETWORK_TYPE_GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                strNetworkType = "NETWORK_TYPE_EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                strNetworkType = "NETWORK_TYPE_UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                strNetworkType = "NETWORK_TYPE_HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                strNetworkType = "NETWORK_TYPE_HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                strNetworkType = "NETWORK_TYPE_HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                strNetworkType = "NETWORK_TYPE_EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                strNetworkType = "NETWORK_TYPE_EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                strNetworkType = "NETWORK_TYPE_1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                strNetworkType = "NETWORK_TYPE_CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                strNetworkType = "NETWORK_TYPE_IDEN";
                break;
            default:
                strNetworkType = "NETWORK_TYPE_UNKNOW";
                break;
        }

        return strNetworkType;
    }

    /**
     * Free space on the data partition, formatted by formatBytes.
     */
    public static String getDataAvailableSpace() {
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long available = sf.getAvailableBlocks();

        return formatBytes(available * blockSize);
    }

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int sdk = android.os.Build.VERSION.SDK_INT;
        Point screenSize = new Point();
        // Before Jelly Bean the deprecated width and height getters are used; afterwards getSize
        // fills the point.
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            screenSize.set(display.getWidth(), display.getHeight());
        } else {
            display.getSize(screenSize);
        }
        return screenSize;
    }

    /**
     * Returns the text between the first opening and first closing tag, or null if either is
     * absent or xml is null; e.g. "<a>1</a>" with tag "a" gives "1", since the start index skips
     * the tag name plus its two brackets.
     */
    public static String extractTag(String xml, String tagName) {
        String result = null;
        if (xml == null)
            return null;
        int fromIndex = xml.indexOf("<" + tagName + ">");
        int toIndex = xml.indexOf("</" + tagName + ">");
        if ((fromIndex != -1) && (toIndex != -1))
            result = xml.substring(fromIndex + tagName.length() + 2, toIndex);
        return result;
    }

    /**
     * Like extractTag, but the closing tag may differ, e.g. "<a>x</b>" with "a" and "b" gives "x".
     */
    public static String extractTagWithEnd(String xml, String startTag, String endTag) {
        String result = null;
        if (xml == null)
            return null;
        int fromIndex = xml.indexOf("<" + startTag + ">");
        int toIndex = xml.indexOf("</" + endTag + ">");
        if ((fromIndex != -1) && (toIndex != -1))
            result = xml.substring(fromIndex + startTag.length() + 2, toIndex);
        return result;
    }

    /**
     * True only when an active network exists and reports itself available; a missing connectivity
     * service gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
           return false;
        }
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
           return true;
        }
        return false;
    }

    /**
     * Calls Configuration.isLayoutSizeAtLeast reflectively with the extra-large size class on
     * Honeycomb and later; any reflection failure or older release counts as not large.
     */
    private static boolean isLargeScreen(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Configuration configuration = context.getResources().getConfiguration();
            try {
                Method isLayoutSizeAtLeast;
                isLayoutSizeAtLeast = configuration.getClass().getMethod("isLayoutSizeAtLeast", int.class);
                boolean r = (Boolean) (isLayoutSizeAtLeast.invoke(configuration, Configuration.SCREENLAYOUT_SIZE_XLARGE));
                return r;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Copies the set into a list in iteration order, but an empty set yields null rather than an
     * empty list.
     */
    public static <T> List<T> toList(Set<T> result) {
        List<T> list = null;
        for (T value : result) {
            if (list == null)
                list = new ArrayList<T>();
            list.add(value);
        }
        return list;
    }

}
