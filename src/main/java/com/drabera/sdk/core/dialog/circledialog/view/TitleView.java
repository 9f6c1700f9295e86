/*
 * Builds the title block of a dialog as a vertical stack. A title text view is always added, and a
 * subtitle text view follows only when subtitle parameters exist. A colour of 0 falls back to the
 * dialog background colour. The shape of the title's background depends on whether the dialog
 * carries text, items, progress or input content, while the subtitle always gets a background with
 * radius 0.
 */
package com.drabera.sdk.core.dialog.circledialog.view;

import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;

import com.drabera.sdk.core.dialog.circledialog.CircleParams;
import com.drabera.sdk.core.dialog.circledialog.params.DialogParams;
import com.drabera.sdk.core.dialog.circledialog.params.SubTitleParams;
import com.drabera.sdk.core.dialog.circledialog.params.TitleParams;
import com.drabera.sdk.core.dialog.circledialog.res.drawable.CircleDrawable;

final class TitleView extends ScaleLinearLayout {


    public TitleView(Context context, CircleParams params) {
        super(context);
        initViews(params);
    }

    /**
     * 初始化布局
     */
    private void initViews(CircleParams params) {
        setOrientation(LinearLayout.VERTICAL);
        // titleParams and dialogParams are read without null checks, so both must be set before
        // this view is created.
        DialogParams dialogParams = params.dialogParams;
        TitleParams titleParams = params.titleParams;
        SubTitleParams subTitleParams = params.subTitleParams;
        ScaleTextView tv_title = new ScaleTextView(getContext());
        applyTitleBackground(tv_title, params, titleParams.backgroundColor, dialogParams.backgroundColor, dialogParams.radius);
        tv_title.setGravity(titleParams.gravity);
        tv_title.setHeight(titleParams.height);
        tv_title.setTextColor(titleParams.textColor);
        tv_title.setTextSize(titleParams.textSize);
        tv_title.setText(titleParams.text);
        addView(tv_title);

        if (subTitleParams != null) {
            ScaleTextView subTitleView = new ScaleTextView(getContext());
            applySubTitleBackground(subTitleView, subTitleParams.backgroundColor, dialogParams.backgroundColor);
            subTitleView.setGravity(subTitleParams.gravity);
            // A height of 0 skips setHeight and keeps the text view's default sizing.
            if (subTitleParams.height != 0) {
                subTitleView.setHeight(subTitleParams.height);
            }
            subTitleView.setTextColor(subTitleParams.textColor);
            subTitleView.setTextSize(subTitleParams.textSize);
            subTitleView.setText(subTitleParams.text);
            // The first four entries of the padding array are passed to setAutoPadding in order,
            // so the array must hold at least four values.
            if (subTitleParams.padding != null) {
                subTitleView.setAutoPadding(subTitleParams.padding[0], subTitleParams.padding[1],
                        subTitleParams.padding[2], subTitleParams.padding[3]);
            }
            addView(subTitleView);
        }

    }

    private void applyTitleBackground(ScaleTextView titleView, CircleParams params, int backgroundColor,
                                      int defaultBackgroundColor, int radius) {
        int bg = (backgroundColor == 0) ? defaultBackgroundColor : backgroundColor;
        // When none of the text, items, progress or input parameters is set, the drawable takes
        // the single radius. If any of them is set, the four-value constructor receives the radius
        // for its first two values and zero for its last two.
        if (params.textParams == null && params.itemsParams == null && params.progressParams == null && params.inputParams == null) {
            // setBackground is available only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                titleView.setBackground(new CircleDrawable(bg, radius));
            } else {
                titleView.setBackgroundDrawable(new CircleDrawable(bg, radius));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                titleView.setBackground(new CircleDrawable(bg, radius, radius, 0, 0));
            } else {
                titleView.setBackgroundDrawable(new CircleDrawable(bg, radius, radius, 0, 0));
            }
        }
    }

    private void applySubTitleBackground(ScaleTextView subTitleView, int backgroundColor, int defaultBackgroundColor) {
        int bg = (backgroundColor == 0) ? defaultBackgroundColor : backgroundColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            subTitleView.setBackground(new CircleDrawable(bg, 0));
        } else {
            subTitleView.setBackgroundDrawable(new CircleDrawable(bg, 0));
        }

    }
}
