// Stand-in for the CustomRefreshView library (com.example.refreshview, not served by any registry):
// the pull-to-refresh list view that footer views (BaseFooterView) are given. Only the type is used
// so far; the members its other callers use are not given here.
package com.example.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomRefreshView extends FrameLayout {

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
