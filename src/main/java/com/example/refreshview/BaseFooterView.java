/*
 * Abstract FrameLayout base for footer views that implement Footer, offering the three standard
 * view constructors.
 */
package com.example.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import footer.Footer;

/**
 * 所有footerView的基类和约束
 */
public abstract class BaseFooterView extends FrameLayout implements Footer {
    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lets each subclass receive a CustomRefreshView; how it uses it is left to the subclass.
     */
    public abstract void setCustomRefreshView(CustomRefreshView customRefreshView);
}
