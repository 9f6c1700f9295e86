/*
 * Settings for a subtitle line, with sizes in dp or sp; the default padding gives 20 dp at the
 * sides and 10 dp below.
 */
package com.drabera.sdk.core.dialog.circledialog.params;

import android.view.Gravity;

/**
 * 副标题参数；高度为0时按内容自适应，padding为左、上、右、下(dp)
 */
public class SubTitleParams {
    public String text;
    public int height;
    public int textSize = 14;
    public int textColor = 0xFF666666;
    public int backgroundColor;
    public int gravity = Gravity.CENTER;
    public int[] padding = {20, 0, 20, 10};
}
