/*
 * Builds the SDK's dialogs: notify dialogs with one positive button and confirm dialogs with
 * negative and positive buttons, both assembled with CircleDialog.Builder and given the activity's
 * support FragmentManager, plus a loading dialog with text. Each short overload takes its title
 * and button texts from string resources, makes the dialog non-cancelable and delegates to the
 * full overload. Button clicks go through dispatchListener to runListener, which skips a null
 * listener, so callers may pass null for a button that needs no action.
 */
package com.drabera.sdk.core.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.drabera.sdk.R;
import com.drabera.sdk.core.dialog.circledialog.CircleDialog;

/**
 * @module dialog管理器：
 *         1. 封装dialog弹出，统一框架展现
 *         2. 包含单例dialog和自定义参数dialog方式
 */
public class DialogManager {


  /**
   * 获取实例
   */
  public static DialogManager getInstance() {
    // The holder class is initialised on first access, so the single instance is created lazily
    // without explicit locking.
    return SingletonInstanceHolder.instance;
  }

  /**
   * 单例模式获取实例
   */
  public static class SingletonInstanceHolder {
    public static DialogManager instance = new DialogManager();

    private SingletonInstanceHolder() {
    }
  }

  /**
   * 私有构造器
   */
  private DialogManager() {
  }

  /**
   * 消息提示对话框，自定义构成
   *
   * @param activity：消息上下文
   *
   * @param title：标题
   * @param message：消息体
   * @param gravity：内容位置
   *
   * @param cancelable：可取消
   * @param positiveText：确认按钮
   * @param listener：生效回调
   */
  public DialogFragment getNotifyDialog(FragmentActivity activity, String title, String message, int gravity,
    boolean cancelable, String positiveText, final IOnExecuteListener listener) {
    // Whatever the builder's show call returns is passed back to the caller, which can keep the
    // DialogFragment to dismiss it later.
    return new CircleDialog.Builder()
      .setTitle(title)
      .setText(message)
      .setTextGravity(gravity)
      .setCancelable(cancelable)
      .setPositive(positiveText, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dispatchListener(DialogManager.this, listener);
        }
      })
      .show(activity.getSupportFragmentManager());
  }

  /**
   * 消息提示对话框，基本格式
   *
   * @param activity：消息上下文
   * @param message：消息体
   * @param gravity：内容位置
   * @param listener：生效回调
   */
  public DialogFragment getNotifyDialog(FragmentActivity activity, String message, int gravity,
    final IOnExecuteListener listener) {
    // Example: getNotifyDialog(act, msg, Gravity.CENTER, null) gives the hint title and the
    // concern button, cannot be cancelled, and runs no listener when the button is tapped.
    return getNotifyDialog(activity,
      activity.getString(R.string.loginsdk_hint_title), message, gravity,
      false, activity.getString(R.string.loginsdk_common_concern),listener);
  }

  /**
   * 确认对话框，自定义构成
   *
   * @param activity：消息上下文
   *
   * @param title：标题
   * @param message：消息体
   * @param gravity：内容位置
   *
   * @param cancelable：可取消
   * @param negativeText：取消按钮
   * @param negativeListener：取消回调
   * @param positiveText: 确认按钮
   * @param positiveListener：确认回调
   */
  public DialogFragment getConfirmDialog (FragmentActivity activity, String title, String message,  int gravity,
    boolean cancelable, String negativeText,final IOnExecuteListener negativeListener,
    String positiveText, final IOnExecuteListener positiveListener) {
    return new CircleDialog.Builder()
      .setTitle(title)
      .setText(message)
      .setTextGravity(gravity)
      .setCancelable(cancelable)
      .setNegative(negativeText, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dispatchListener(DialogManager.this, negativeListener);
        }
      })
      .setPositive(positiveText, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dispatchListener(DialogManager.this, positiveListener);
        }
      })
      .show(activity.getSupportFragmentManager());
  }

  /**
   * 确认对话框，基本格式
   *
   * @param activity：消息上下文
   * @param message：消息体
   * @param gravity：内容位置
   * @param cancelListener；取消回调
   * @param commitListener：确认回调
   */
  public DialogFragment getConfirmDialog(FragmentActivity activity, String message, int gravity,
    final IOnExecuteListener cancelListener, final IOnExecuteListener commitListener) {
    // The cancel text goes on the negative button and the concern text on the positive one, paired
    // with cancelListener and commitListener respectively.
    return getConfirmDialog(activity, activity.getString(R.string.loginsdk_hint_title), message, gravity, false,
      activity.getString(R.string.loginsdk_common_cancel), cancelListener,
      activity.getString(R.string.loginsdk_common_concern), commitListener);
  }

  /**
   * Dialog执行监听
   * @param manager 执行回调的管理器
   * @param listener 回调
   */
  public static void dispatchListener(DialogManager manager, IOnExecuteListener listener) {
    manager.runListener(listener);
  }

  /**
   * 执行回调函数
   * @param listener 回调
   */
  private void runListener(IOnExecuteListener listener) {
    // This null check stops a button without a listener from throwing a NullPointerException.
    if (listener != null) {
      listener.execute();
    }
  }

  /**
   * 弹出等待对话框【旋转动画  + 文字】
   * @param context 上下文
   * @param text 等待文字
   */
  public RxDialogLoading getWaittingDialog(Context context, String text) {
    // Nothing here shows the dialog, so the caller calls show(); RxDialogLoading starts its
    // animation when its window gains focus and stops it on dismiss.
    RxDialogLoading dialog = new RxDialogLoading(context);
    dialog.setLoadingText(text);
    return dialog;
  }

}
