/*
 * Reads values from a Context's current theme. resolveThemeAttribute is the base lookup and
 * returns the TypedValue, or null when the theme does not define the attribute. The other methods
 * build on it in one of two ways: they fall back to a default (booleans, dimensions), or they
 * throw an IllegalArgumentException naming the missing attribute (getThemeAttrDataOrThrow and its
 * callers).
 */
package ui.theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ThemeAttributes {
  @Nullable
  public static TypedValue resolveThemeAttribute(@NonNull Context context, @AttrRes int attribute) {
    TypedValue value = new TypedValue();
    // Passing true resolves references, so an attribute that points at another resource yields the
    // final value rather than the reference.
    boolean resolved = context.getTheme().resolveAttribute(attribute, value, true);
    return resolved ? value : null;
  }

  public static boolean getThemeBoolean(
      @NonNull Context context, @AttrRes int attribute, boolean defaultValue) {
    TypedValue typedValue = resolveThemeAttribute(context, attribute);
    // Only a genuine boolean type counts. An attribute that holds an integer or any other type
    // returns defaultValue.
    if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
      return typedValue.data != 0;
    } else {
      return defaultValue;
    }
  }

  public static boolean isThemeAttrEnabled(
      @NonNull Context context, @AttrRes int attribute, @NonNull String extraInformation) {
    // Throws if the attribute is absent. Any nonzero data counts as enabled.
    return ThemeAttributes.getThemeAttrDataOrThrow(context, attribute, extraInformation) != 0;
  }

  @Px
  public static int getThemeDimensionPixelSize(
      @NonNull Context context, @AttrRes int attribute, @DimenRes int fallbackDimensionId) {
    TypedValue value = resolveThemeAttribute(context, attribute);
    // A theme dimension is converted with the current display metrics; otherwise the fallback
    // dimen resource is used. Either way the result is truncated, so 47.9px becomes 47.
    return (int)
        (value != null && value.type == TypedValue.TYPE_DIMENSION
            ? value.getDimension(context.getResources().getDisplayMetrics())
            : context.getResources().getDimension(fallbackDimensionId));
  }

  @Px
  public static int getMinTouchTargetSize(@NonNull Context context) {
    // Falls back to the bundled minimum touch target dimen when the theme sets no dimension for
    // minTouchTargetSize.
    return getThemeDimensionPixelSize(context, com.evdalix.android.hr.R.attr.minTouchTargetSize, com.evdalix.android.hr.R.dimen.mtrl_min_touch_target_size);
  }

  public static int getThemeAttrDataOrThrow(
      @NonNull Context context, @AttrRes int attributeResId, @NonNull String errorMessageComponent) {
    TypedValue value = ThemeAttributes.resolveThemeAttribute(context, attributeResId);

    if (value != null) {
      // Returns the raw data with no type check, so a color, a boolean or an integer all come back
      // as their int.
      return value.data;
    }

    throw new IllegalArgumentException(
        String.format(
            "%1$s requires a value for the %2$s attribute to be set in your app theme."
                + " You can either set the attribute in your theme or update your theme to"
                + " inherit from Theme.MaterialComponents (or a descendant).",
            errorMessageComponent, context.getResources().getResourceName(attributeResId)));
  }

  public static int getViewThemeAttrData(@NonNull View view, @AttrRes int attributeResId) {
    return getThemeAttrDataOrThrow(
        view.getContext(), attributeResId, view.getClass().getCanonicalName());
  }
}
