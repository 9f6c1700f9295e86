/*
 * Builds the dialog view from top to bottom using CircleParams: an optional title, optional body
 * text and, when at least one button is set, a 1-pixel divider followed by either one full-width
 * button or a pair of buttons side by side. The corner radii are shared out so the stack looks
 * like one rounded card. The body text rounds the corners that no other part takes, and the
 * buttons round only the bottom corners. Every button click goes through Controller.dispatchClick,
 * so the dialog closes before the caller's listener runs.
 */
package com.drabera.sdk.core.dialog.circledialog.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabera.sdk.core.dialog.circledialog.CircleParams;
import com.drabera.sdk.core.dialog.circledialog.Controller;
import com.drabera.sdk.core.dialog.circledialog.params.ButtonParams;
import com.drabera.sdk.core.dialog.circledialog.params.DialogParams;
import com.drabera.sdk.core.dialog.circledialog.params.TextParams;
import com.drabera.sdk.core.dialog.circledialog.res.drawable.CircleDrawable;
import com.drabera.sdk.core.dialog.circledialog.res.drawable.SelectorBtn;

/**
 * 对话框界面：标题、文本内容、底部按钮自上而下排列
 */
public final class CircleLayout extends ScaleLinearLayout {

    /**
     * 按钮与内容之间、两个按钮之间的分割线颜色
     */
    private static final int DIVIDER_COLOR = 0xFFD8D8D8;

    public CircleLayout(Context context, CircleParams params, Controller controller) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Computed before any views are added because the body text needs it to decide whether to
        // round its bottom corners.
        boolean hasButtons = params.negativeParams != null || params.positiveParams != null;
        if (params.titleParams != null) {
            addView(new TitleView(context, params));
        }
        if (params.textParams != null) {
            addView(createTextView(context, params, hasButtons));
        }
        if (hasButtons) {
            // Sizes passed to createDivider are raw pixels, so this line is one pixel tall at any
            // density.
            addView(createDivider(context, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Two buttons go side by side; with only one set, a SingleButton shows whichever one
            // it is.
            if (params.negativeParams != null && params.positiveParams != null) {
                addView(createMultipleButton(context, params, controller));
            } else {
                addView(createSingleButton(context, params, controller));
            }
        }
    }

    private View createTextView(Context context, CircleParams params, boolean hasButtons) {
        DialogParams dialogParams = params.dialogParams;
        TextParams textParams = params.textParams;
        ScaleTextView textView = new ScaleTextView(context);
        // A background colour of 0 means unset, so the dialog's background colour is used instead.
        int bg = (textParams.backgroundColor == 0) ? dialogParams.backgroundColor : textParams.backgroundColor;
        // The text takes the top corners when there is no title and the bottom ones when there
        // are no buttons.
        int top = (params.titleParams == null) ? dialogParams.radius : 0;
        // For example, with a title and buttons both values are 0 and the text is a plain
        // rectangle; with neither, it is rounded on all four corners.
        int bottom = hasButtons ? 0 : dialogParams.radius;
        textView.setBackground(new CircleDrawable(bg, top, top, bottom, bottom));
        textView.setGravity(textParams.gravity);
        // A height of 0 lets the view size itself to the text.
        if (textParams.height != 0) {
            textView.setHeight(textParams.height);
        }
        textView.setTextColor(textParams.textColor);
        textView.setTextSize(textParams.textSize);
        textView.setText(textParams.text);
        // padding must hold at least four entries: left, top, right and bottom, in dp.
        if (textParams.padding != null) {
            textView.setAutoPadding(textParams.padding[0], textParams.padding[1],
                    textParams.padding[2], textParams.padding[3]);
        }
        return textView;
    }

    private View createSingleButton(Context context, CircleParams params, final Controller controller) {
        final SingleButton button = new SingleButton(context, params);
        final int id = (params.negativeParams != null) ? Controller.BUTTON_NEGATIVE : Controller.BUTTON_POSITIVE;
        button.regOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button itself is the listener passed to dispatchClick, which closes the
                // dialog and then calls it.
                controller.dispatchClick(button, v, id);
            }
        });
        return button;
    }

    /**
     * 取消在左、确定在右，各占一半
     */
    private View createMultipleButton(Context context, final CircleParams params, final Controller controller) {
        ScaleLinearLayout layout = new ScaleLinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int radius = params.dialogParams.radius;
        final Controller.OnClickListener dispatcher = new Controller.OnClickListener() {
            @Override
            public void onClick(View view, int id) {
                // Picks the caller's listener by id; a null listener leaves the click as a plain
                // dismiss.
                View.OnClickListener listener = (id == Controller.BUTTON_NEGATIVE)
                        ? params.clickNegativeListener : params.clickPositiveListener;
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        };
        // The negative button goes on the left and rounds only its bottom-left corner; the
        // positive button goes on the right and rounds only its bottom-right corner.
        layout.addView(createButton(context, params, params.negativeParams, 0, radius,
                Controller.BUTTON_NEGATIVE, dispatcher, controller));
        layout.addView(createDivider(context, 1, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(createButton(context, params, params.positiveParams, radius, 0,
                Controller.BUTTON_POSITIVE, dispatcher, controller));
        return layout;
    }

    private View createButton(Context context, CircleParams params, ButtonParams buttonParams,
                              int rightBottomRadius, int leftBottomRadius, final int id,
                              final Controller.OnClickListener dispatcher, final Controller controller) {
        DialogParams dialogParams = params.dialogParams;
        ScaleTextView button = new ScaleTextView(context);
        // A width of 0 with weight 1 makes the two buttons share the row equally.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button.setGravity(android.view.Gravity.CENTER);
        button.setTextSize(buttonParams.textSize);
        // The height is in dp and is converted by ScaleTextView, so 48 at density 2 becomes 96
        // pixels.
        button.setHeight(buttonParams.height);
        button.setText(buttonParams.text);
        // A disabled button receives no clicks and shows textColorDisable.
        button.setEnabled(!buttonParams.disable);
        button.setTextColor(buttonParams.disable ? buttonParams.textColorDisable : buttonParams.textColor);
        int bgColor = (buttonParams.backgroundColor == 0) ? dialogParams.backgroundColor : buttonParams.backgroundColor;
        int pressColor = (buttonParams.backgroundColorPress == 0) ? dialogParams.backgroundColorPress : buttonParams.backgroundColorPress;
        // The top corners stay square because the divider and content sit above the buttons.
        button.setBackground(new SelectorBtn(bgColor, pressColor, 0, 0, rightBottomRadius, leftBottomRadius));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.dispatchClick(dispatcher, v, id);
            }
        });
        return button;
    }

    private View createDivider(Context context, int width, int height) {
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        divider.setBackgroundColor(DIVIDER_COLOR);
        return divider;
    }
}
