package com.drabera.sdk.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.sdk.R;
import com.drabera.sdk.biz.util.ToastUtil;

/**
 * Every constructor inflates the same content view, so getLoadingView and setLoadingText work
 * right after construction.
 */
public class RxDialogLoading extends com.drabera.sdk.core.dialog.RxDialog {

  private ImageView      loadingView;
  private TextView       loadingText;
  private View           dialogContentView;
  /**
   * Instantiates a new Rx dialog loading.
   *
   */
  public RxDialogLoading(Context context, int themeResId) {
    super(context, themeResId);
    initViews(context);
  }

  /**
   * Instantiates a new Rx dialog loading.
   *
   * @param context the context
   */
  public RxDialogLoading(Context context) {
    super(context);
    initViews(context);
  }

  /**
   * Instantiates a new Rx dialog loading.
   *
   * @param activity the activity
   */
  public RxDialogLoading(Activity activity) {
    super(activity);
    initViews(activity);
  }

  /**
   * Instantiates a new Rx dialog loading.
   *
   * @param context the context
   * @param cancel whether the dialog can be cancelled
   */
  public RxDialogLoading(Context context, boolean cancel,
    DialogInterface.OnCancelListener cancelListener) {
    super(context, cancel, cancelListener);
    initViews(context);
  }

  /**
   * Instantiates a new Rx dialog loading.
   *
   * @param context the context
   * @param widthScale dialog size zoom
   * @param gravityFlag the gravity flag
   */
  public RxDialogLoading(Context context, float widthScale, int gravityFlag) {
    super(context, widthScale, gravityFlag);
    initViews(context);
  }

  private void initViews(Context context){
    // A null parent means the layout root's own layout_ attributes are not applied.
    dialogContentView = LayoutInflater.from(context).inflate(R.layout.loginsdk_dialog_loading_view, null);
    loadingView = dialogContentView.findViewById(R.id.loginsdk_load_view);
    loadingText = dialogContentView.findViewById(R.id.loginsdk_load_text);
    setContentView(dialogContentView);
  }
  /**
   * 开启动画
   */
  private void startAnimation() {
    if ( null == loadingView) {
      return;
    }
    // Assumes the image in loginsdk_load_view is an AnimationDrawable; any other drawable throws
    // ClassCastException.
    AnimationDrawable loadingAnimaton = (AnimationDrawable) loadingView.getDrawable();
    loadingAnimaton.start();
  }
  /**
   * 停止动画
   */
  private void stopAnimation() {
    if ( null == loadingView) {
      return;
    }
    AnimationDrawable loadingAnimaton = (AnimationDrawable) loadingView.getDrawable();
    loadingAnimaton.stop();
  }

  /**
   * 中止，提示
   * @param msg 提示文字
   */
  public void cancel(String msg) {
    // The dialog is cancelled first, then the message is shown as a toast.
    cancel();
    ToastUtil.showToast(mContext, msg);
  }

  @Override
  public void dismiss() {
    // The animation is stopped before dismissal so it does not keep running after the window goes
    // away.
    stopAnimation();
    super.dismiss();
  }

  /**
   * 获取弹出框界面
   */
  public View getDialogContentView() {
    return dialogContentView;
  }
  /**
   * 获取loading view
   */
  public ImageView getLoadingView() {
    return loadingView;
  }
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // An AnimationDrawable does not animate until its window is attached, so it starts here; this
    // runs on focus gain and on focus loss.
    startAnimation();
  }

  /**
   * 设置文字内容
   */
  public void setLoadingText(CharSequence s) {
    loadingText.setText(s);
  }

}
