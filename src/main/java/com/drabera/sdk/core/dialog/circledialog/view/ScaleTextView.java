/*
 * A TextView that treats the arguments of setHeight and setAutoPadding as dp and converts them to
 * pixels with the current display density.
 */
package com.drabera.sdk.core.dialog.circledialog.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 按屏幕密度缩放尺寸的TextView：setHeight与setAutoPadding的参数单位为dp
 */
public class ScaleTextView extends TextView {

    public ScaleTextView(Context context) {
        super(context);
    }

    /**
     * @param height 高度(dp)
     */
    @Override
    public void setHeight(int height) {
        super.setHeight(dp(height));
    }

    /**
     * 内边距(dp)
     */
    public void setAutoPadding(int left, int top, int right, int bottom) {
        setPadding(dp(left), dp(top), dp(right), dp(bottom));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 15 dp at density 2.75 gives 41.25, which is stored as 41.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
