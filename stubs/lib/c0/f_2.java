// Stand-in for the obfuscated precondition helper c0.f_2 (decompiled reference) used by
// com.bumptech.glide.load.f_2; only b (non-empty string) and d (non-null value) are given.
package c0;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class f_2 {

    private f_2() {
    }

    /** Returns the string, or throws IllegalArgumentException when it is null or empty. */
    @NonNull
    public static String b(@Nullable String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return string;
    }

    /** Returns the value, or throws NullPointerException when it is null. */
    @NonNull
    public static <T> T d(@Nullable T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
