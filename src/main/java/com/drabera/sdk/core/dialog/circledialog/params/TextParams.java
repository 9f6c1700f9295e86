/*
 * Settings for the dialog's body text. CircleLayout skips setHeight when height is 0 and applies
 * the four padding values in dp.
 */
package com.drabera.sdk.core.dialog.circledialog.params;

import android.view.Gravity;

/**
 * 文本内容参数；高度为0时按内容自适应，padding为左、上、右、下(dp)
 */
public class TextParams {
    public String text;
    public int height;
    public int textSize = 15;
    public int textColor = 0xFF333333;
    public int backgroundColor;
    public int gravity = Gravity.CENTER;
    public int[] padding = {20, 10, 20, 20};
}
