/*
 * A plain LinearLayout subclass with only a context constructor, used as the container type for
 * the dialog's sections.
 */
package com.drabera.sdk.core.dialog.circledialog.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 对话框各部分的容器
 */
public class ScaleLinearLayout extends LinearLayout {

    public ScaleLinearLayout(Context context) {
        super(context);
    }
}
