/*
 * Builds one dialog button from the shared dialog parameters, using the negative button settings
 * when present and the positive ones otherwise. Construction applies size, height, text, enabled
 * state, colour and a pressed-state background. refreshText later re-applies only text, enabled
 * state and colour, and onClick forwards a numeric id to the matching listener held in the
 * parameters.
 */
package com.drabera.sdk.core.dialog.circledialog.view;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.drabera.sdk.core.dialog.circledialog.CircleParams;
import com.drabera.sdk.core.dialog.circledialog.Controller;
import com.drabera.sdk.core.dialog.circledialog.params.ButtonParams;
import com.drabera.sdk.core.dialog.circledialog.res.drawable.SelectorBtn;

public final class SingleButton extends ScaleTextView implements Controller.OnClickListener {
    private CircleParams params;
    private ButtonParams buttonParams;

    public SingleButton(Context context, CircleParams params) {
        super(context);
        applyParams(params);
    }

    public static void refreshButton(SingleButton singleButton) {
        singleButton.applyTextStyle();
    }

    @Override
    public void onClick(View view, int id) {
        // Id -3 goes to the negative listener and -2 to the positive one. Each listener is
        // optional, and any other id is ignored.
        switch (id) {
            case -3:
                if (params.clickNegativeListener != null) {
                    params.clickNegativeListener.onClick(this);
                }
                break;
            case -2:
                if (params.clickPositiveListener != null) {
                    params.clickPositiveListener.onClick(this);
                }
                break;
        }
    }

    public void refreshText() {
        if (buttonParams == null) {
            return;
        }
        SingleButton singleButton = this;
        // Posting defers the update to the view's message queue, so the text, enabled state and
        // colour currently in the button parameters are applied later on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                SingleButton.refreshButton(singleButton);
            }
        });
    }

    public void regOnClickListener(View.OnClickListener clickListener) {
        setOnClickListener(clickListener);
    }

    private void applyParams(CircleParams params) {
        this.params = params;
        // Negative settings win whenever both are set. The choice is fixed at construction, so
        // later refreshes read the same parameter object.
        buttonParams = (params.negativeParams != null) ? params.negativeParams : params.positiveParams;
        setTextSize(buttonParams.textSize);
        setHeight(buttonParams.height);
        applyTextStyle();
        // A colour of 0 counts as unset here, so both the normal and the pressed colour fall back
        // to the dialog's own colours.
        int bgColor = (buttonParams.backgroundColor == 0) ? params.dialogParams.backgroundColor : buttonParams.backgroundColor;
        int radius = params.dialogParams.radius;
        SelectorBtn drawable = new SelectorBtn(bgColor, buttonParams.backgroundColorPress == 0 ? params.dialogParams.backgroundColorPress : buttonParams.backgroundColorPress, 0, 0, radius, radius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    private void applyTextStyle() {
        setText(buttonParams.text);
        setEnabled(!buttonParams.disable);
        setTextColor(buttonParams.disable ? buttonParams.textColorDisable : buttonParams.textColor);
    }
}
