/*
 * Settings for the title row; Builder.setTitle creates it and fills only the text, leaving the
 * other defaults in place.
 */
package com.drabera.sdk.core.dialog.circledialog.params;

import android.view.Gravity;

/**
 * 标题参数；高度单位为dp，字号单位为sp，颜色为0时使用对话框背景色
 */
public class TitleParams {
    public String text;
    public int height = 50;
    public int textSize = 18;
    public int textColor = 0xFF000000;
    public int backgroundColor;
    public int gravity = Gravity.CENTER;
}
