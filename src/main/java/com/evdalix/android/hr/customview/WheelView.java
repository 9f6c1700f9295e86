package com.evdalix.android.hr.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.ItemSource;
import listener.WheelChangedListener;

/**
 * A vertical picker wheel. The current item sits in the centre band, visibleItems rows are shown
 * in all, and a drag or a fling turns the wheel; when it stops it snaps to the nearest item.
 * scrollOffset is the pixel shift of the rows from rest, kept below one item height by doScroll,
 * which moves currentItem (and tells the listeners) whenever a whole row has passed the centre.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int TEXT_SIZE_DP = 18;
    private static final int SNAP_DURATION = 200;

    private static final int COLOR_CURRENT = 0xFF333333;
    private static final int COLOR_OTHER = 0xFF999999;
    private static final int COLOR_DIVIDER = 0xFFDDDDDD;

    private ItemSource adapter;
    private boolean cyclic;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;
    private final List<WheelChangedListener> changedListeners = new ArrayList<WheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final float textSize;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private int scrollOffset;
    private int lastScrollerY;
    /** True while the scroller runs a fling, false while it runs the snap that follows. */
    private boolean flinging;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        textSize = TEXT_SIZE_DP * density;
        itemHeight = Math.round(textSize * 2.2f);
        textPaint.setTextSize(textSize);
        dividerPaint.setColor(COLOR_DIVIDER);
        dividerPaint.setStrokeWidth(Math.max(1f, density));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Sets the items. The current index is kept when the new source still has it, else it falls
     * back to the last item (no listener call); a running scroll stops.
     */
    public void setAdapter(ItemSource adapter) {
        this.adapter = adapter;
        stopScrolling();
        int size = getItemCount();
        if (currentItem >= size) {
            currentItem = Math.max(0, size - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * A cyclic wheel turns past its last item back to the first and the other way round.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /**
     * Makes index the current item and tells the changed listeners if it differs from the one
     * before. Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise; so is
     * any call while the wheel has no items.
     */
    public void setCurrentItem(int index) {
        int size = getItemCount();
        if (size == 0) {
            return;
        }
        if (index < 0 || index >= size) {
            if (!cyclic) {
                return;
            }
            index = ((index % size) + size) % size;
        }
        stopScrolling();
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangedListener(WheelChangedListener listener) {
        changedListeners.add(listener);
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.size();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (WheelChangedListener listener : new ArrayList<WheelChangedListener>(changedListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Returns the item index a row distance away from the current one, or -1 where a non-cyclic
     * wheel has no item.
     */
    private int indexAt(int distance) {
        int size = getItemCount();
        if (size == 0) {
            return -1;
        }
        int index = currentItem + distance;
        if (cyclic) {
            return ((index % size) + size) % size;
        }
        return index >= 0 && index < size ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < getItemCount(); i++) {
            String item = adapter.getItem(i);
            if (item != null) {
                widest = Math.max(widest, textPaint.measureText(item));
            }
        }
        int width = (int) Math.ceil(widest) + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float centreY = (top + bottom) / 2f;
        float centreX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;

        canvas.drawLine(getPaddingLeft(), centreY - itemHeight / 2f, getWidth() - getPaddingRight(),
                centreY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(getPaddingLeft(), centreY + itemHeight / 2f, getWidth() - getPaddingRight(),
                centreY + itemHeight / 2f, dividerPaint);

        if (getItemCount() == 0) {
            return;
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom);
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        for (int distance = -half; distance <= half; distance++) {
            int index = indexAt(distance);
            if (index < 0) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float rowCentre = centreY + distance * itemHeight + scrollOffset;
            float away = Math.abs(rowCentre - centreY) / itemHeight;
            if (away < 0.5f) {
                textPaint.setColor(COLOR_CURRENT);
                textPaint.setTextSize(textSize * 1.1f);
            } else {
                textPaint.setColor(COLOR_OTHER);
                textPaint.setTextSize(textSize);
                // Rows fade towards the edges of the wheel.
                int alpha = (int) (255 * Math.max(0.25f, 1f - (away - 0.5f) / (half + 0.5f)));
                textPaint.setAlpha(alpha);
            }
            canvas.drawText(text, centreX - textPaint.measureText(text) / 2f, rowCentre + baselineShift, textPaint);
        }
        textPaint.setTextSize(textSize);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch catches the wheel where it is; the rows keep their offset.
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the rows by delta pixels (down is positive, which brings earlier items to the centre)
     * and makes the row nearest the centre band the current item. Returns true when a non-cyclic
     * wheel has run into its first or last item.
     */
    private boolean doScroll(int delta) {
        int size = getItemCount();
        scrollOffset += delta;
        int rows = scrollOffset / itemHeight;
        int target = currentItem - rows;
        if (cyclic) {
            target = ((target % size) + size) % size;
        } else if (target < 0 || target >= size) {
            target = target < 0 ? 0 : size - 1;
            rows = currentItem - target;
        }
        boolean atEnd = false;
        scrollOffset -= rows * itemHeight;
        if (!cyclic && ((target == 0 && scrollOffset > 0) || (target == size - 1 && scrollOffset < 0))) {
            // A non-cyclic wheel stops at its first and last items.
            scrollOffset = 0;
            atEnd = true;
        }
        changeCurrentItem(target);
        invalidate();
        return atEnd;
    }

    /**
     * Scrolls the rest of the way to the nearest item.
     */
    private void snap() {
        flinging = false;
        int goal = 0;
        if (scrollOffset > itemHeight / 2) {
            goal = itemHeight;
        } else if (scrollOffset < -itemHeight / 2) {
            goal = -itemHeight;
        }
        int distance = goal - scrollOffset;
        if (distance == 0) {
            return;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        flinging = false;
        scrollOffset = 0;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        int delta = y - lastScrollerY;
        lastScrollerY = y;
        boolean atEnd = delta != 0 && doScroll(delta);
        if (scroller.isFinished() || atEnd) {
            scroller.forceFinished(true);
            if (flinging) {
                snap();
            }
        } else {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.forceFinished(true);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
