/*
 * Connects a dialog fragment to its view. createView builds a CircleLayout that calls back into
 * dispatchClick, which closes the dialog before running the button's handler.
 */
package com.drabera.sdk.core.dialog.circledialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.drabera.sdk.core.dialog.circledialog.view.CircleLayout;

/**
 * 对话框控制器：按参数生成界面，按钮点击时关闭对话框并分发点击
 */
public class Controller {

    /**
     * 按钮点击：id为 BUTTON_NEGATIVE(-3) 或 BUTTON_POSITIVE(-2)
     */
    public interface OnClickListener {
        void onClick(View view, int id);
    }

    public static final int BUTTON_NEGATIVE = -3;
    public static final int BUTTON_POSITIVE = -2;

    private final Context context;
    private final CircleParams params;
    private final DialogFragment dialog;

    public Controller(Context context, CircleParams params, DialogFragment dialog) {
        this.context = context;
        this.params = params;
        this.dialog = dialog;
    }

    public View createView() {
        return new CircleLayout(context, params, this);
    }

    /**
     * 先关闭对话框，再执行按钮的回调
     */
    public void dispatchClick(OnClickListener button, View view, int id) {
        // dismissAllowingStateLoss lets a click close the dialog even after the host's state has
        // been saved, where a plain dismiss would throw.
        dialog.dismissAllowingStateLoss();
        button.onClick(view, id);
    }
}
