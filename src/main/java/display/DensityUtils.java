package display;

import android.content.res.Resources;

/**
 * dp to pixels at the density of the device's display.
 */
public class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
