package com.evdalix.android.hr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * A material TabLayout whose tabs are TabItems and whose selection indicator can be given a fixed
 * width, centred under the selected tab (the message tab's 待办/通知 tabs).
 */
public class CustomTabLayout extends TabLayout {
    private final IndicatorDrawable indicator = new IndicatorDrawable();

    /** A tab of this layout. */
    public static class TabItem extends TabLayout.Tab {
    }

    /** Told when a tab is selected, unselected or selected again. */
    public interface OnTabSelectedListener extends TabLayout.BaseOnTabSelectedListener<TabItem> {
    }

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Tab createTabFromPool() {
        return new TabItem();
    }

    @Override
    protected boolean releaseFromTabPool(Tab tab) {
        return false;
    }

    @Override
    public TabItem getTabAt(int index) {
        return (TabItem) super.getTabAt(index);
    }

    /**
     * Draws the indicator this many pixels wide, centred under the selected tab (narrower when the
     * tab is narrower).
     */
    public void setSelectedTabIndicatorWidth(int width) {
        indicator.width = width;
        setSelectedTabIndicator(indicator);
        invalidate();
    }

    /** A bar of a fixed width in the middle of the bounds TabLayout gives the indicator. */
    private static class IndicatorDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int width;

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int w = Math.min(width, b.width());
            int left = b.centerX() - w / 2;
            canvas.drawRect(left, b.top, left + w, b.bottom, paint);
        }

        @Override
        public void setTint(int tintColor) {
            paint.setColor(tintColor);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
