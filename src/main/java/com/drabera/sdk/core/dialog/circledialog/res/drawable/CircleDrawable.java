/*
 * A solid-colour rounded rectangle: both constructors convert per-corner radii from dp to pixels
 * through radii() and pass them to GradientDrawable.
 */
package com.drabera.sdk.core.dialog.circledialog.res.drawable;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

/**
 * 纯色圆角背景；半径单位为dp
 */
public class CircleDrawable extends GradientDrawable {

    public CircleDrawable(int backgroundColor, int radius) {
        this(backgroundColor, radius, radius, radius, radius);
    }

    public CircleDrawable(int backgroundColor, int leftTopRadius, int rightTopRadius,
                          int rightBottomRadius, int leftBottomRadius) {
        setColor(backgroundColor);
        setCornerRadii(radii(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius));
    }

    /**
     * 四个角的半径(dp)转为GradientDrawable需要的8个像素值
     */
    static float[] radii(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        // Uses the system display density, not the density of any given context; a radius of 12 at
        // density 3 becomes 36 pixels.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float lt = leftTop * density;
        float rt = rightTop * density;
        float rb = rightBottom * density;
        float lb = leftBottom * density;
        // GradientDrawable expects an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left.
        return new float[]{lt, lt, rt, rt, rb, rb, lb, lb};
    }
}
