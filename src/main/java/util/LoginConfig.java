package util;

import android.content.Context;

/**
 * 登录配置
 */
public class LoginConfig {
    /**
     * Reads the USESELFLOGIN preference. The result is false when the preference was never set.
     */
    public static boolean isSelfLoginUsed(Context context) {
        return SharedPreferencesConfig.getConfig(context, "USESELFLOGIN", false);
    }

    /**
     * Whether the test login screen (LoginActivityTest) is used: the same setting as
     * isSelfLoginUsed.
     */
    public static boolean isTestLogin(Context context) {
        return isSelfLoginUsed(context);
    }
}
