/*
 * Wraps Context.getSystemService so that a null context, an empty name or a thrown exception all
 * yield null instead of failing.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

public class SystemServices {

    public static Object getSystemService(Context context, String string) {
        try {
            if (context != null && !TextUtils.isEmpty(string)) {
                return context.getSystemService(string);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
