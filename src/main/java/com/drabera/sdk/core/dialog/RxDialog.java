/*
 * Base dialog whose constructors all end in initWindow, which records the context, removes the
 * title bar and centres the window. The Context and Activity constructors also apply the SDK
 * dialog style. The width constructor then resizes and repositions the window.
 */
package com.drabera.sdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.drabera.sdk.R;

/**
 * @module 对话框基类：无标题、透明背景，内容居中
 */
public class RxDialog extends Dialog {

  /**
   * 创建对话框的上下文
   */
  protected Context mContext;

  public RxDialog(Context context, int themeResId) {
    super(context, themeResId);
    initWindow(context);
  }

  public RxDialog(Context context) {
    this(context, R.style.LoginsdkDialogStyle);
  }

  public RxDialog(Activity activity) {
    this((Context) activity);
  }

  public RxDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    initWindow(context);
  }

  /**
   * @param widthScale 宽度占屏幕宽度的比例
   * @param gravityFlag 对话框在屏幕中的位置
   */
  public RxDialog(Context context, float widthScale, int gravityFlag) {
    this(context);
    Window window = getWindow();
    if (window != null) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      // The width is a fraction of the screen width in pixels, truncated to an int: 0.8 on a
      // 1080-pixel-wide screen gives 864.
      layoutParams.width = (int) (metrics.widthPixels * widthScale);
      layoutParams.gravity = gravityFlag;
      window.setAttributes(layoutParams);
    }
  }

  private void initWindow(Context context) {
    mContext = context;
    Window window = getWindow();
    if (window != null) {
      // requestFeature must come before any content is set, which is why it runs in the
      // constructor.
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setGravity(Gravity.CENTER);
    }
  }
}
