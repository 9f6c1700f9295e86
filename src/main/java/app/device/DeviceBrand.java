package app.device;

import android.os.Build;

public class DeviceBrand {
    /**
     * Read once when the class loads.
     */
    private static String brand = Build.BRAND;
    private static String manufacturer = Build.MANUFACTURER;

    private DeviceBrand() {
        // non instantiate
    }

    /**
     * Determine if the current device is manufactured by samsung or not
     *
     * @return True if it is samsung, otherwise is false
     */
    public static boolean isSamsung() {
        // A missing value counts as not Samsung.
        if (brand == null || manufacturer == null) return false;
        // Either field matching, ignoring case, is enough.
        return brand.compareToIgnoreCase("Samsung") == 0 ||
                manufacturer.compareToIgnoreCase("Samsung") == 0;
    }
}
