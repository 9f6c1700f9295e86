/*
 * Wraps AlertDialog.Builder to show one of three dialogs straight from the constructor: a message
 * with a single dismissing button, a message with up to three buttons and an optional custom view,
 * or a selectable item list. Each show method builds a fresh builder from the stored fields and
 * keeps the resulting dialog in shownDialog. Button clicks call hook methods that do nothing
 * unless a subclass overrides them.
 */
package com.evdalix.android.phone.framework.net.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogHelper{
    private Context context;
    private View customView;
    private String title;
    private String message;
    /**
     * Button labels by position: index 0 is positive, 1 neutral and 2 negative. The list
     * constructor reuses this field for its item labels.
     */
    private String[] buttonTexts;//按钮文本

    private AlertDialog.Builder builder;
    private AlertDialog shownDialog;
    /**
     * 显示确定按钮------------
     */
    public DialogHelper(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
        showMessage();
    }

    private void showMessage() {
        builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        // This single button dismisses the dialog itself and calls no hook.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        shownDialog = builder.show();
    }

    /**
     * 显示带按钮-----------
     */
    public DialogHelper(Context context, String title, String message, String[] buttonTexts, View customView) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.customView = customView;
        this.buttonTexts = buttonTexts;
        showWithButtons();
    }

    private void addPositiveButton() {
        builder.setPositiveButton(buttonTexts[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPositiveClick();
            }
        });
    }
    public void onPositiveClick() {
    }


    private void addNeutralButton() {
        builder.setNeutralButton(buttonTexts[1], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNeutralClick();
            }
        });
    }
    public void onNeutralClick() {//操作与上一致
    }


    private void addNegativeButton() {
        builder.setNegativeButton(buttonTexts[2], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNegativeClick();
            }
        });
    }
    public void onNegativeClick() {
    }

    /**
     * The builder listener affects only dialogs built later, so the dialog already shown gets the
     * listener directly. Before any dialog exists, only the builder is updated.
     */
    public void setCancelAction() { //点击返回键响应事件
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelClick();
            }

        };
        builder.setOnCancelListener(cancelListener);
        if (shownDialog != null) {
            shownDialog.setOnCancelListener(cancelListener);
        }
    }
    public void onCancelClick() {//操作与上一致
    }
    /**
     * The button count follows the label count: 1 gives positive, 2 adds neutral, and 3 adds
     * negative. More than three labels match no case, so the dialog gets no buttons. Each call
     * builds a new dialog and replaces shownDialog.
     */
    public void showWithButtons() {
        builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);//文字
        builder.setView(customView == null ? null : customView);//自定义View
        //按钮
        if (buttonTexts != null && buttonTexts.length > 0) {
            switch (buttonTexts.length) {
                case 1:
                    addPositiveButton();
                    break;
                case 2:
                    addPositiveButton();
                    addNeutralButton();
                    break;
                case 3:
                    addPositiveButton();
                    addNeutralButton();
                    addNegativeButton();
                    break;
            }
        }
        shownDialog = builder.show();
    }


    /**
     * 列表选择框---------------
     */
    public DialogHelper(Context context, String title, String[] items, DialogInterface.OnClickListener itemListener) {
        this.context = context;
        this.title = title;
        this.buttonTexts = items;
        this.itemListener = itemListener;
        showItemList();
    }

    public DialogInterface.OnClickListener itemListener;

    public void showItemList() {
        String[] items;
        // The labels are copied into a new array; a null list shows one placeholder entry instead.
        if (buttonTexts != null) {
            items = new String[buttonTexts.length];
            System.arraycopy(buttonTexts, 0, items, 0, buttonTexts.length);
        } else {
            items = new String[]{"没有数据传进来"};
        }
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);//对话框标题
        builder.setItems(items, itemListener);//列表内容 , 显示文字的接口 ,  响应接口
        builder.setCancelable(true);//可取消
        builder.create();//添加完
        shownDialog = builder.show();//显示
    }


}
