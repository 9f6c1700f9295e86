/*
 * Reads styled attribute values from a TypedArray or a TintTypedArray. The color, tint and
 * drawable getters first look for a resource id and load it through AppCompatResources, then fall
 * back to the array's own value. The dimension getter follows one level of theme-attribute
 * indirection. The font scale checks compare the configuration's fontScale against fixed
 * thresholds.
 */
package ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.resources.TextAppearance;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TypedArrayHelper {

    /**
     * A fontScale of 1.3 or more counts as large, and 2.0 or more as extra large. For example, 1.5
     * is large but not extra large.
     */
    private static final float LARGE_FONT_SCALE = 1.3f;
    private static final float EXTRA_LARGE_FONT_SCALE = 2.0f;

    private TypedArrayHelper() {
    }

    @Nullable
    public static ColorStateList getColorStateList(
            @NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
        // A resource id is tried first so that AppCompatResources can load the color state list. A
        // literal color has id 0 and skips straight to the fallbacks.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // Uses -1 as the "no value" sentinel. Opaque white (0xFFFFFFFF) is also -1 as an int, so
        // it is not caught here and falls through to the final lookup instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // On API 15 and below, prefer an explicit color value if one is set.
            int color = attributes.getColor(index, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }

        // Final fallback, which returns null when the index holds no value.
        return attributes.getColorStateList(index);
    }

    @Nullable
    public static ColorStateList getTintColorStateList(
            @NonNull Context context, @NonNull TintTypedArray attributes, @StyleableRes int index) {
        // Follows the same order as getColorStateList, but reads from AppCompat's TintTypedArray.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // On API 15 and below, prefer an explicit color value if one is set.
            int color = attributes.getColor(index, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }

        return attributes.getColorStateList(index);
    }

    public static int getDimensionPixelSize(
            @NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index,
            int defaultValue) {
        TypedValue value = new TypedValue();
        // A ?attr reference is resolved against the context theme through a one-element
        // TypedArray, which must be recycled before returning.
        if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{value.data});
            int dimen = a.getDimensionPixelSize(0, defaultValue);
            a.recycle();
            return dimen;
        }
        // Plain dimensions and dimen references resolve here, and defaultValue covers a missing
        // index.
        return attributes.getDimensionPixelSize(index, defaultValue);
    }

    @Nullable
    public static Drawable getDrawable(
            @NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
        // Tries the resource id through AppCompatResources first, then the array's own
        // getDrawable, which may return null.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getDrawable(index);
    }

    @StyleableRes
    public static int getStyleableIndexOrDefault(
            @NonNull TypedArray attributes, @StyleableRes int indexToCheck,
            @StyleableRes int defaultIndex) {
        // indexToCheck is returned only when it holds a value. defaultIndex is returned without
        // checking whether it is set.
        if (attributes.hasValue(indexToCheck)) {
            return indexToCheck;
        }
        return defaultIndex;
    }

    @Nullable
    public static TextAppearance getTextAppearance(
            @NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
        // Returns null when the index is unset or is not a resource reference. Otherwise a
        // TextAppearance is built from that style id.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }
        return null;
    }

    /**
     * Returns whether the font scale of the context's configuration is large.
     */
    public static boolean isLargeFontScale(@NonNull Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        return fontScale >= LARGE_FONT_SCALE;
    }

    /**
     * Returns whether the font scale of the context's configuration is extra large.
     */
    public static boolean isExtraLargeFontScale(@NonNull Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        return fontScale >= EXTRA_LARGE_FONT_SCALE;
    }
}
