package com.drabera.sdk.core.dialog.circledialog.params;

import android.view.Gravity;

/**
 * 对话框整体参数；尺寸单位为dp
 */
public class DialogParams {
    /**
     * 对话框在屏幕中的位置
     */
    public int gravity = Gravity.CENTER;
    /**
     * 宽度占屏幕宽度的比例
     */
    public float width = 0.8f;
    /**
     * 点击外部或返回键可关闭
     */
    public boolean cancelable = true;
    /**
     * 背景色
     */
    public int backgroundColor = 0xFFFFFFFF;
    /**
     * 按下时的背景色
     */
    public int backgroundColorPress = 0xFFEAEAEA;
    /**
     * 圆角半径
     */
    public int radius = 12;
}
