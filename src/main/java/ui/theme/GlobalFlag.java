/*
 * Holds one process-wide static boolean that starts false; setEnabled writes it and isEnabled
 * reads it back.
 */
package ui.theme;

/**
 * 全局标识
 */
public class GlobalFlag {

    private static boolean mFlag = false;

    public static void setEnabled(boolean enabled) {
        mFlag = enabled;
    }

    public static boolean isEnabled() {
        return mFlag;
    }
}
