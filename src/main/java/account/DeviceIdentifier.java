/*
 * Produces a device identifier that stays stable across launches by caching it in a static field
 * and persisting it in shared preferences under the AppContant file. On first use it builds the
 * value with one of two strategies chosen by a static flag: the Android ID with Build-based and
 * random fallbacks, or a join of the hardware serial, telephony device id and Wi-Fi MAC address. A
 * separate install id is a random UUID kept in its own preferences file. The probes catch their
 * exceptions and yield empty strings, so failures degrade to weaker identifiers instead of
 * throwing.
 */
package account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.UUID;

public class DeviceIdentifier {

    /**
     * Public cache; setDeviceId changes it without touching the stored preference, so the override
     * lasts only for the process.
     */
    public static String deviceId = null;

    /**
     * Selects buildFallbackId when true (the default) and buildCombinedId otherwise; set it before
     * the first getDeviceId call, since the result is cached and persisted after that.
     */
    private static boolean useSimpleId = true;

    public static void setUseSimpleId(boolean useSimpleId) {
        DeviceIdentifier.useSimpleId = useSimpleId;
    }

    /**
     * Returns the first output line containing searchFor, null if the output ends with no match,
     * or an empty string if running or reading throws; the process is destroyed in every case.
     */
    private static String execAndFindLine(String cmd, String searchFor) {
        String str = "";
        Process exec = null;
        BufferedReader bufferedReader = null;
        try {
            exec = Runtime.getRuntime().exec(cmd);
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            while (true) {
                String readLine = bufferedReader.readLine();
                str = readLine;
                if (readLine == null) {
                    break;
                } else if (str.contains(searchFor)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (exec != null) {
                exec.destroy();
            }
        }
        return str;
    }

    public static String getAndroidId(Context context) {
        String androidid = Settings.Secure.getString(context.getContentResolver(), "android_id");
        return androidid == null ? "" : androidid;
    }

    /**
     * Joins at most the first two non-empty values, in the order serial, telephony id, MAC, with
     * an underscore, e.g. serial "AB12" and MAC "aabbcc112233" give "AB12_aabbcc112233"; with all
     * three present the MAC is dropped, and with none the result is empty.
     */
    private static String buildCombinedId(Context context) {
        String serial = getSerialNumber();
        String telephonyId = getTelephonyDeviceId(context);
        String wifiMacId = getWifiMacId(context);
        final ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(serial)) {
            list.add(serial);
        }
        if (!TextUtils.isEmpty(telephonyId)) {
            list.add(telephonyId);
        }
        if (!TextUtils.isEmpty(wifiMacId)) {
            list.add(wifiMacId);
        }
        final int size = list.size();
        final StringBuilder sb = new StringBuilder();
        if (size == 1) {
            sb.append(list.get(0));
        } else if (size >= 2) {
            sb.append(list.get(0)).append("_").append(list.get(1));
        }
        return sb.toString();
    }

    public static String getDeviceId(Context context) {
        // Lookup order is the static cache, then the stored preference, then a freshly built value
        // that is written back so later launches reuse it.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        final Object value = PreferenceHelper.get(context, "AppContant", "AppDeviceId1", "");
        if (value != null) {
            deviceId = value.toString();
        }
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        if (DeviceIdentifier.useSimpleId) {
            deviceId = buildFallbackId(context);
        } else {
            deviceId = buildCombinedId(context);
        }
        // An empty built value is stored as well, so the next call finds nothing usable and builds
        // again.
        PreferenceHelper.put(context, "AppContant", "AppDeviceId1", deviceId);
        return deviceId;
    }

    private static String getTelephonyDeviceId(Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) SystemServices.getSystemService(context, "phone");
        if (telephonyManager != null) {
            try {
                final String deviceId = telephonyManager.getDeviceId();
                // Ignores empty ids and the two all-zero forms; a SecurityException from missing
                // phone permission falls through to the empty result.
                if (!TextUtils.isEmpty(deviceId) && !deviceId.equals("0000000000000") && !deviceId.equals("000000000000000")) {
                    return telephonyManager.getDeviceId();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private static final String installIdPrefKey = "PREF_UNIQUE_INSTALL_ID";
    private static String installId;

    /**
     * Synchronized so concurrent first calls cannot each generate and store a different UUID;
     * apply() writes asynchronously, but the static field already holds the value.
     */
    public synchronized static String getInstallId(Context context) {
        if (installId == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    installIdPrefKey, Context.MODE_PRIVATE);
            installId = sharedPrefs.getString(installIdPrefKey, null);
            if (installId == null) {
                installId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(installIdPrefKey, installId);
                editor.apply();
            }
        }
        return installId;
    }

    private static String getWifiMacId(Context context) {
        final WifiManager wifiManager = (WifiManager) SystemServices.getSystemService(context, "wifi");
        if (wifiManager == null) {
            return "";
        }
        String s = wifiManager.getConnectionInfo().getMacAddress();
        if (TextUtils.isEmpty(s)) {
            try {
                s = getMacFromIfconfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(s)) {
                return "";
            }
        }
        final StringBuilder sb = new StringBuilder();
        // Keeps only letters and digits and lower-cases them, e.g. "AA:BB:CC:11:22:33" becomes
        // "aabbcc112233".
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (Character.isLetter(c) || Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString().replace(":", "").replace("-", "").toLowerCase();
    }

    private static String getMacFromIfconfig() {
        final String ifconfigLine = execAndFindLine("busybox ifconfig", "HWaddr");
        if (ifconfigLine == null) {
            return "";
        }
        String mac = ifconfigLine;
        if (ifconfigLine.length() > 0) {
            mac = ifconfigLine;
            if (ifconfigLine.contains("HWaddr")) {
                // Takes the text after the marker up to one character before the line end, strips
                // spaces and joins the colon-separated parts, e.g. "eth0 HWaddr 00:11:22:33:44:55
                // " yields "001122334455"; a line without the marker, or with too little after it,
                // is returned whole.
                final String afterMarker = ifconfigLine.substring(ifconfigLine.indexOf("HWaddr") + 6, ifconfigLine.length() - 1);
                mac = ifconfigLine;
                if (afterMarker.length() > 1) {
                    String joined = "";
                    final String[] split = afterMarker.replace(" ", "").split(":");
                    for (int i = 0; i < split.length; ++i) {
                        joined += split[i];
                    }
                    mac = joined;
                }
            }
        }
        return mac;
    }

    private static String getSerialNumber() {
        String serialNumber = "";
        try {
            // Reads the ro.serialno system property through reflection on the hidden
            // SystemProperties class; any failure leaves the empty string.
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            serialNumber = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

    @SuppressLint({"MissingPermission"})
    private static String buildFallbackId(Context context) {
        String buildDigits = "";
        try {
            // Concatenates "35" with the last decimal digit of the length of each of thirteen
            // Build strings, e.g. a BOARD of length 12 contributes "2".
            buildDigits = "" + 35 + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        } catch (Exception ex) {
        }
        String androidId = "";
        try {
            androidId = getAndroidId(context);
        } catch (Exception ex2) {
        }
        String serial = "";
        try {
            // The serial is read reflectively only below Android 10; from then on it stays empty.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                serial = Build.class.getField("SERIAL").get(null).toString();
            }
        } catch (Exception ex3) {
            serial = "";
        }
        if (serial == null || TextUtils.equals("unknown", serial.toLowerCase()) || TextUtils.equals("serial", serial.toLowerCase())) {
            serial = "";
        }
        // A non-empty Android ID wins; otherwise, with no serial, the id is a random UUID that
        // stays stable only because getDeviceId persists it; otherwise it is a UUID whose halves
        // are the sign-extended hash codes of the Build digits and the serial.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        if (TextUtils.isEmpty(serial)) {
            return UUID.randomUUID().toString();
        }
        return new UUID(buildDigits.hashCode(), serial.hashCode()).toString();
    }

    public static void setDeviceId(final String deviceId) {
        DeviceIdentifier.deviceId = deviceId;
    }
}
