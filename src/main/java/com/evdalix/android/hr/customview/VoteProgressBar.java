/*
 * Draws two rectangles across the padded area, split at the progress point. Each setter stores its
 * value and invalidates, so the next onDraw uses it.
 */
package com.evdalix.android.hr.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A flat horizontal progress line: the part up to progress/max in the reached colour, the rest in
 * the unreached colour. The colours are given as colour resources.
 */
public class VoteProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    /**
     * The defaults are ARGB values, but the setters take colour resource ids and resolve them
     * through the context.
     */
    private int reachedColor = 0xFF3F8FE8;
    private int unreachedColor = 0xFFDDDDDD;

    public VoteProgressBar(Context context) {
        super(context);
    }

    public VoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setReachedBarColor(int colorRes) {
        reachedColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setUnreachedBarColor(int colorRes) {
        unreachedColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Clamps progress to 0..max and scales it across the width. With 200 px between the
        // paddings, progress 30 and max 100, split is at 60 px. A max of 0 or less puts split at
        // left, so the whole bar is unreached. The float width keeps the division from truncating.
        float split = max <= 0 ? left : left + (right - left) * Math.min(Math.max(progress, 0), max) / max;
        paint.setColor(reachedColor);
        canvas.drawRect(left, top, split, bottom, paint);
        paint.setColor(unreachedColor);
        canvas.drawRect(split, top, right, bottom, paint);
    }
}
