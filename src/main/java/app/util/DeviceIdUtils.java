/*
 * Produces two identifiers: a persisted device ID and a random per-install ID. getDeviceId checks
 * the static cache, then a stored preference, and only then generates a value. By default it
 * generates through getBuildDeviceId from Build fields and the serial; otherwise it joins the
 * serial, telephony ID and Wi-Fi MAC. The result is written back to preferences. getInstallId
 * keeps its own UUID in a separate preferences file. Both caches are process-wide statics, so
 * setUseBuildDeviceId only matters if it is called before the first ID is generated.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

import account.PreferenceHelper;

public class DeviceIdUtils {
    /**
     * Picks the generator, but is read only when neither the static cache nor preferences already
     * hold an ID.
     */
    private static boolean useBuildDeviceId = true;
    /**
     * Process-wide cache read first by getDeviceId; null or empty means it is not loaded yet.
     */
    public static String deviceId = null;
    private static String uniqueInstallId = null;
    /**
     * Serves as both the preferences file name and the key inside it.
     */
    private static final String PREFS_NAME = "PREF_UNIQUE_INSTALL_ID";

    // Runs the command and returns the first output line containing the key, or null if none does.
    private static String execAndFindLine(String command, String keyToLocate) {
        String line = "";
        Process p = null;
        BufferedReader in = null;
        try {
            p = Runtime.getRuntime().exec(command);
            InputStreamReader reader = new InputStreamReader(p.getInputStream());
            in = new BufferedReader(reader);
            // The do-while reads at least one line and stops either at a matching line or at end
            // of stream, where readLine gives null.
            do {
                line = in.readLine();
            }
            while ((line != null) && (!line.contains(keyToLocate)));
            // Returning from inside try still runs the finally block, so the reader is closed and
            // the process destroyed.
            return line;
        } catch (Exception e) {
            e.printStackTrace();
            // Failures yield an empty string while "no match" yields null, and callers must handle
            // both.
            line = "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    public static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null Android ID is turned into an empty string.
        if (android_id != null) {
            return android_id;
        }
        return "";
    }

    private static String buildCompositeDeviceId(Context context) {
        String serialString = getSerialNumber();
        String deviceIdString = getTelephonyDeviceId(context);
        String macString = getWifiMacAddress(context);
        ArrayList<String> deviceIds = new ArrayList<String>();
        if (!TextUtils.isEmpty(serialString)) {
            deviceIds.add(serialString);
        }
        if (!TextUtils.isEmpty(deviceIdString)) {
            deviceIds.add(deviceIdString);
        }
        if (!TextUtils.isEmpty(macString)) {
            deviceIds.add(macString);
        }

        StringBuilder deviceId = new StringBuilder();
        int idCount = deviceIds.size();
        // At most two IDs are joined, in the order serial, telephony, MAC. For example, serial
        // "A1" with MAC "b2" and no telephony ID gives "A1_b2", and with all three present the MAC
        // is dropped.
        if (idCount == 1) {
            deviceId.append(deviceIds.get(0));
        } else if (idCount >= 2) {
            deviceId.append(deviceIds.get(0));
            deviceId.append("_");
            deviceId.append(deviceIds.get(1));
        }
        return deviceId.toString();
    }

    public static String getDeviceId(Context context) {
        // Fast path: a value set by a previous call or by setDeviceId is returned without touching
        // preferences.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Object prefDeviceIdObj = PreferenceHelper.get(context, "AppContant", "AppDeviceId1", "");
        if (prefDeviceIdObj != null) {
            deviceId = prefDeviceIdObj.toString();
        }
        // Generation runs only when neither the cache nor preferences held a non-empty value.
        if (TextUtils.isEmpty(deviceId)) {
            if (useBuildDeviceId) {
                deviceId = getBuildDeviceId(context);
            } else {
                deviceId = buildCompositeDeviceId(context);
            }
            // An empty composite result is stored too, and since empty counts as missing, the next
            // call generates again.
            PreferenceHelper.put(context, "AppContant", "AppDeviceId1", deviceId);
        }
        return deviceId;
    }

    private static String getTelephonyDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) SystemServices.getSystemService(context, Context.TELEPHONY_SERVICE);
        String deviceid = "";
        if (tm != null) {
            try {
                String telephone = tm.getDeviceId();
                // All-zero 13- and 15-digit values are treated as no ID, and a SecurityException
                // also yields an empty string.
                if (!TextUtils.isEmpty(telephone) && !telephone.equals("0000000000000") && !telephone.equals("000000000000000")) {
                    deviceid = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return deviceid;
    }

    public synchronized static String getInstallId(Context context) {
        // Synchronization ensures only one UUID is created and stored per process, even with
        // concurrent first calls.
        if (uniqueInstallId == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            uniqueInstallId = sharedPrefs.getString(PREFS_NAME, null);
            if (uniqueInstallId == null) {
                uniqueInstallId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREFS_NAME, uniqueInstallId);
                // apply writes asynchronously, but the in-memory field already holds the value, so
                // later calls in this process see it.
                editor.apply();
            }
        }
        return uniqueInstallId;
    }

    private static String getWifiMacAddress(Context context) {
        WifiManager wifiMan = (WifiManager) SystemServices.getSystemService(context, Context.WIFI_SERVICE);
        if (wifiMan == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        String wifiMac = wifiInfo.getMacAddress();
        if (TextUtils.isEmpty(wifiMac)) {
            // If WifiInfo reports no MAC, the fallback parses the HWaddr line of "busybox
            // ifconfig".
            try {
                wifiMac = getMacAddressFromIfconfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(wifiMac)) {
                return "";
            }
        }
        StringBuilder builder = new StringBuilder();
        // Only letters and digits are kept, so "0A:1B:2C:3D:4E:5F" becomes "0a1b2c3d4e5f" after
        // lowercasing.
        for (int index = 0; index < wifiMac.length(); index++) {
            char c = wifiMac.charAt(index);
            if (Character.isLetter(c) || Character.isDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString().replace(":", "").replace("-", "").toLowerCase();
    }

    private static String getMacAddressFromIfconfig() {
        // A null result means no output line contained "HWaddr".
        String mac = execAndFindLine("busybox ifconfig", "HWaddr");
        if (mac == null) {
            return "";
        }
        if ((mac.length() > 0) && (mac.contains("HWaddr"))) {
            // Takes the text after the 6-character "HWaddr" up to one character before the line
            // end, then strips spaces and colons.
            String macPart = mac.substring(mac.indexOf("HWaddr") + 6,
                    mac.length() - 1);
            if (macPart.length() > 1) {
                macPart = macPart.replace(" ", "");
                String tmparr[] = macPart.split(":");
                String tmpmac = "";
                for (int i = 0; i < tmparr.length; i++) {
                    tmpmac += tmparr[i];
                }
                mac = tmpmac;
            }
        }
        return mac;
    }

    private static String getSerialNumber() {
        String serialNumber;
        try {
            // Reads the "ro.serialno" property through the hidden SystemProperties class by
            // reflection; any failure gives an empty string.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialNumber = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
            serialNumber = "";
        }
        return serialNumber;
    }

    // Derives a UUID from Build fields and the hardware serial, falling back to the Android ID or a random UUID.
    @SuppressLint("MissingPermission")
    private static String getBuildDeviceId(Context context) {
        String m_szAndroidID = "";
        String imei = "";
        String m_szSerial = "";
        try {
            // The string concatenation appends each length modulo 10 as one digit, so "35" plus 13
            // digits yields 15 characters. For example, a BOARD length of 12 contributes "2".
            imei = "35" +
                    Build.BOARD.length() % 10 + Build.BRAND.length()
                    % 10 +

                    Build.CPU_ABI.length() % 10 + Build.DEVICE.length()
                    % 10 +

                    Build.DISPLAY.length() % 10 + Build.HOST.length()
                    % 10 +

                    Build.ID.length() % 10 + Build.MANUFACTURER.length()
                    % 10 +

                    Build.MODEL.length() % 10 + Build.PRODUCT.length()
                    % 10 +

                    Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +

                    Build.USER.length() % 10;
        } catch (Exception e) {
        }
        try {
            m_szAndroidID = getAndroidId(context);
        } catch (Exception e) {
        }
        try {
            // Build.SERIAL is read only below Q, so on Q and later the serial stays empty and the
            // Android ID path is taken.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                m_szSerial = android.os.Build.class.getField("SERIAL").get(null).toString();
            }
        } catch (Exception e) {

        }
        // Null and the placeholders "unknown" or "serial", in any case, count as no serial.
        if (m_szSerial == null || TextUtils.equals("unknown", m_szSerial.toLowerCase())
                || TextUtils.equals("serial", m_szSerial.toLowerCase())) {
            m_szSerial = "";
        }
        if (TextUtils.isEmpty(m_szSerial)) {
            if (!TextUtils.isEmpty(m_szAndroidID)) {
                // Both halves come from one hash. For a hashCode of 1, the high bits are 1 and the
                // low bits are 1 shifted left 32, which is 4294967296.
                return new UUID(m_szAndroidID.hashCode(),
                        ((long) m_szAndroidID.hashCode()) << 32).toString();
            } else {
                return UUID.randomUUID().toString();
            }
        }
        // The UUID is built only when a serial exists, combining the Build-derived digit string
        // hash with the serial hash.
        return new UUID(imei.hashCode(), m_szSerial.hashCode()).toString();
    }

    /**
     * Replaces the cached ID for this process only; nothing is written to preferences.
     */
    public static void setDeviceId(String deviceId) {
        DeviceIdUtils.deviceId = deviceId;
    }

    /**
     * Takes effect only for IDs generated after the call, not for one already cached or stored.
     */
    public static void setUseBuildDeviceId(boolean isUseBuildDeviceId) {
        useBuildDeviceId = isUseBuildDeviceId;
    }
}
