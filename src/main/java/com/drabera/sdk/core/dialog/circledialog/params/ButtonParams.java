/*
 * Per-button settings read by CircleLayout. A disabled button is not enabled and uses
 * textColorDisable, and zero background colours fall back to the dialog's colours.
 */
package com.drabera.sdk.core.dialog.circledialog.params;

/**
 * 按钮参数；高度单位为dp，字号单位为sp，背景色为0时使用对话框的颜色
 */
public class ButtonParams {
    public String text;
    public int height = 48;
    public int textSize = 16;
    public int textColor = 0xFF1E5BA8;
    public int textColorDisable = 0xFFBBBBBB;
    public int backgroundColor;
    public int backgroundColorPress;
    public boolean disable;
}
