/*
 * Builds a custom alert dialog from the view_alertdialog layout through chained calls. The
 * constructor gets the display. build() inflates the layout and creates the Dialog. The set
 * methods fill in the title, message and buttons and raise the has flags, and show() turns those
 * flags into visibility and button backgrounds before showing. build() must run before any setter,
 * setCancelable or show, since they all use the views and dialog it creates.
 */
package com.evdalix.android.hr.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalix.android.hr.R;

/**
 * 自定义对话框类
 */
public class NoticeAlertDialog
{

  private LinearLayout layoutBg;
  private TextView titleView, messageView;
  private Button positiveButton, negativeButton;
  private ImageView dividerLine;
  private Dialog dialog;
  private Display display;
  /**
   * Raised by the setters and read only by applyButtonVisibility at show time; until then every
   * optional view stays GONE.
   */
  private boolean hasTitle = false;
  private boolean hasMessage = false;
  private boolean hasPositive = false;
  private boolean hasNegative = false;

  private Context context;

  public NoticeAlertDialog(Context context)
  {
    this.context = context;
    WindowManager windowManager = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);// 窗口管理者
    // The display is kept so build() can size the dialog from its width.
    display = windowManager.getDefaultDisplay();// 获取窗口对象
  }

  public NoticeAlertDialog build()
  {
    // 获取Dialog布局
    View view = LayoutInflater.from(context).inflate(
        R.layout.view_alertdialog, null);

    // 获取自定义Dialog布局中的控件
    layoutBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
    titleView = (TextView) view.findViewById(R.id.txt_title);
    // Each optional part starts hidden, and show() reveals only the parts that were set.
    titleView.setVisibility(View.GONE);
    messageView = (TextView) view.findViewById(R.id.txt_msg);
    messageView.setVisibility(View.GONE);
    negativeButton = (Button) view.findViewById(R.id.btn_neg);
    negativeButton.setVisibility(View.GONE);
    positiveButton = (Button) view.findViewById(R.id.btn_pos);
    positiveButton.setVisibility(View.GONE);
    dividerLine = (ImageView) view.findViewById(R.id.img_line);
    dividerLine.setVisibility(View.GONE);

    // 定义Dialog布局和参数
    dialog = new Dialog(context, R.style.AlertDialogStyle);
    // A touch outside does not close the dialog; Back still does unless setCancelable(false) is
    // called.
    dialog.setCanceledOnTouchOutside(false);
    // After the content is set, the background gets 85% of the display width, e.g. 1080 px gives
    // 918 px, with wrap-content height.
    dialog.setContentView(view);

    // 调整dialog背景大小
    layoutBg.setLayoutParams(new FrameLayout.LayoutParams(
        (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

    return this;
  }

  public NoticeAlertDialog setTitle(String title)
  {
    hasTitle = true;
    // An empty string falls back to a default string resource; null is not caught and goes to
    // setText as is.
    if ("".equals(title))
    {
      titleView.setText(context.getResources().getString(R.string.common_title));
    }
    else
    {
      titleView.setText(title);
    }
    return this;
  }

  public NoticeAlertDialog setMessage(String msg)
  {
    hasMessage = true;
    if ("".equals(msg))
    {
      messageView.setText(context.getResources().getString(
          R.string.common_content));
    }
    else
    {
      messageView.setText(msg);
    }
    return this;
  }

  public NoticeAlertDialog setPositiveButton(String text,
      final View.OnClickListener listener)
  {
    hasPositive = true;
    if ("".equals(text))
    {
      positiveButton.setText(context.getResources().getString(
          R.string.common_sure));
    }
    else
    {
      positiveButton.setText(text);
    }
    positiveButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The listener runs first and the dialog closes after it; the listener is called without a
        // null check, so it must be non-null.
        listener.onClick(v);
        dialog.dismiss();
      }
    });
    return this;
  }

  public NoticeAlertDialog setNegativeButton(String text,
      final View.OnClickListener listener)
  {
    hasNegative = true;
    if ("".equals(text))
    {
      negativeButton.setText(context.getResources().getString(
          R.string.common_cancel));
    }
    else
    {
      negativeButton.setText(text);
    }
    negativeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        listener.onClick(v);
        dialog.dismiss();
      }
    });
    return this;
  }

  public NoticeAlertDialog setCancelable(boolean bl)
  {
    dialog.setCancelable(bl);
    return this;
  }

  private void applyButtonVisibility()
  {
    // With neither a title nor a message, a default prompt string is shown as the title so the
    // dialog has some text.
    if (hasTitle || hasMessage)
    {
    }
    else
    {
      titleView.setText(context.getResources().getString(
          R.string.common_prompt));
      titleView.setVisibility(View.VISIBLE);
    }
    if (hasTitle)
    {
      titleView.setVisibility(View.VISIBLE);
    }
    if (hasMessage)
    {
      messageView.setVisibility(View.VISIBLE);
    }
    // The four button cases exclude each other. No button gives a default confirm button that only
    // dismisses. Both buttons get left and right backgrounds with the divider between them. A
    // single button gets the single background.
    if (!hasPositive && !hasNegative)
    {
      // 默认确定按钮
      positiveButton.setText(context.getResources().getString(
          R.string.common_sure));
      positiveButton.setVisibility(View.VISIBLE);
      positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
      positiveButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          dialog.dismiss();
        }
      });
    }
    if (hasPositive && hasNegative)
    {
      positiveButton.setVisibility(View.VISIBLE);
      positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
      negativeButton.setVisibility(View.VISIBLE);
      negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
      dividerLine.setVisibility(View.VISIBLE);
    }
    if (hasPositive && !hasNegative)
    {
      positiveButton.setVisibility(View.VISIBLE);
      positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
    }

    if (!hasPositive && hasNegative)
    {
      negativeButton.setVisibility(View.VISIBLE);
      negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
    }
  }

  public void show()
  {
    // Visibility is worked out at each show, so every setter called after build and before show
    // takes effect.
    applyButtonVisibility();
    dialog.show();
  }
}
