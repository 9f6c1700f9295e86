/*
 * Null-tolerant wrapper around Context.getSystemService: a null context, empty key or any thrown
 * exception all yield null instead of failing.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

public class SystemServices {

    public static Object getSystemService(Context context, String key) {
        try {
            if (context != null && !TextUtils.isEmpty(key)) {
                return context.getSystemService(key);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
