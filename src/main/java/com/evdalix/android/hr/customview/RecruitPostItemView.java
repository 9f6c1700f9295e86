package com.evdalix.android.hr.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.widget.CheckedTextView;

/**
 * A row of the post-type picker (HRRecruitPostTypeSelectActivity): the type name with a check mark
 * that shows whether the type is picked.
 */
public class RecruitPostItemView extends CheckedTextView {

    public RecruitPostItemView(Context context) {
        super(context);
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listChoiceIndicatorMultiple});
        setCheckMarkDrawable(a.getDrawable(0));
        a.recycle();
    }

    public void setPostName(String name) {
        setText(name);
    }
}
