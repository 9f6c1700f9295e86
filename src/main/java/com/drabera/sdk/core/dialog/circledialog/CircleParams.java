/*
 * Plain holder that CircleDialog.Builder fills and CircleLayout reads. A null section is left out
 * of the layout, and dialogParams starts non-null so the window settings have defaults.
 */
package com.drabera.sdk.core.dialog.circledialog;

import android.view.View;

import com.drabera.sdk.core.dialog.circledialog.params.ButtonParams;
import com.drabera.sdk.core.dialog.circledialog.params.DialogParams;
import com.drabera.sdk.core.dialog.circledialog.params.SubTitleParams;
import com.drabera.sdk.core.dialog.circledialog.params.TextParams;
import com.drabera.sdk.core.dialog.circledialog.params.TitleParams;

/**
 * 对话框的全部参数，由CircleDialog.Builder填写；为null的部分不显示
 */
public class CircleParams {
    public DialogParams dialogParams = new DialogParams();
    public TitleParams titleParams;
    public SubTitleParams subTitleParams;
    public TextParams textParams;
    /**
     * 列表、进度、输入框内容：Builder不提供，始终为null
     */
    public Object itemsParams;
    public Object progressParams;
    public Object inputParams;
    public ButtonParams positiveParams;
    public ButtonParams negativeParams;
    /**
     * Called with the clicked view after the dialog has been dismissed; either listener may be
     * null.
     */
    public View.OnClickListener clickPositiveListener;
    public View.OnClickListener clickNegativeListener;
}
