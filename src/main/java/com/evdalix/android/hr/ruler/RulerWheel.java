/*
 * A horizontal ruler view whose centre marks a selected integer value. Touch events go to a
 * ScrollController, which reports pixel deltas through scrollCallback; applyScroll turns each
 * whole scaleUnit of scrollOffset into one value step and tells the ScrollingListener. When a
 * scroll ends, the callback first pulls a value beyond minValue or maxValue back into range, then
 * snaps any leftover offset to the nearest tick. Nothing is drawn until onSizeChanged has set the
 * tick heights.
 */
package com.evdalix.android.hr.ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evdalix.android.hr.res.RulerStyleable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class RulerWheel extends View
{
    public static final int TICK_INTERVAL_DEFAULT = 5;
    public static final int TICK_INTERVAL_FINE = 2;
    public static final int DATA_MODE_VALUE = 0;
    public static final int DATA_MODE_LIST = 1;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_START = 0;
    public static final int ALIGN_END = 1;
    private String tag = getClass().getSimpleName();

    private Paint majorPaint;
    private Paint bitmapPaint;
    private TextPaint textPaint;

    // DataSet
    private List<String> dataList;
    private CharSequence[] displayValues;

    // ***************
    // Ruler
    // ***************
    private int strokeWidth;
    private int majorStroke;
    private int minorStroke;
    private int tinyStroke;
    private int majorColor;
    private int minorColor;
    private int smallColor;
    private int textSize = 36;
    private int textColor;
    private Bitmap arrowBitmap;
    private boolean loopEnabled = false;

    /**
     * Tick lengths in pixels, set in onSizeChanged; smallTickHeight stays 0 until then, and onDraw
     * uses that to skip drawing.
     */
    private int bigTickHeight;
    private int mediumTickHeight;
    private int smallTickHeight;
    /**
     * Width of "0" in textPaint, used as a vertical gap between ticks, labels and the arrow.
     */
    private float zeroWidth;

    private int maxValue;
    private int minValue;
    /**
     * The value under the centre; during a drag it may pass minValue or maxValue, and getValue
     * clamps it when read.
     */
    private int currentValue;

    private int scaleUnit;
    private int dataMode;
    private int defaultMinValue = 0;
    private int defaultMaxValue = 100;
    private int defaultValue = 0;
    private int defaultTextSize = 30;
    private int defaultStroke = 4;
    private int defaultSpacing = 0;

    private int tickInterval = TICK_INTERVAL_DEFAULT;

    private boolean showText;
    private boolean fadeEdges = false;

    // touch down position, used to tell horizontal drags from vertical ones
    private float touchDownX;
    private float touchDownY;
    private boolean dragging;

    // receives the events of the scroll controller
    public ScrollController.Callback scrollCallback = new ScrollController.Callback() {
        @Override
        public void onStop() {
            // An out-of-range value starts a snap-back scroll instead, and these callbacks run
            // again when that scroll ends.
            if (snapBackIfOutOfRange()) {
                return;
            }
            if (scrolling) {
                notifyScrollEnd();
                scrolling = false;
            }
            scrollOffset = 0;
            invalidate();
        }

        @Override
        public void onStart() {
            scrolling = true;
            notifyScrollStart();
        }

        @Override
        public void onScrollFinished() {
            if (snapBackIfOutOfRange()) {
                return;
            }
            // Snaps to the nearest tick. ScrollController reports the negative of the scroller's
            // travel, so startScroll(d) moves scrollOffset by -d. With scaleUnit 20, an offset of
            // -13 gives startScroll(7), reaching -20, which applyScroll turns into value +1 and
            // offset 0; an offset of 13 gives startScroll(-7), reaching 20 and value -1; an offset
            // of 4 gives startScroll(4), returning to 0.
            if (Math.abs(scrollOffset) > 1) {
                if (scrollOffset < -scaleUnit / 2) {
                    scroller.startScroll(scaleUnit + scrollOffset, 0);
                } else if (scrollOffset > scaleUnit / 2) {
                    scroller.startScroll(scrollOffset - scaleUnit, 0);
                } else {
                    scroller.startScroll(scrollOffset, 0);
                }
            }
        }

        @Override
        public void onScrolled(int delta) {
            applyScroll(delta);
        }
    };

    private ScrollController scroller;
    /**
     * Pixels the ticks are shifted from rest; applyScroll keeps its size below one scaleUnit.
     */
    private int scrollOffset;

    /**
     * True from a reported scroll start until its end, so notifyScrollEnd fires once per start.
     */
    private boolean scrolling;

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        majorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The paints must exist before this call, since it sets their stroke width, text size and
        // colour.
        readAttributes(context, attrs);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        scroller = new ScrollController(context, scrollCallback);

        final TypedArray ta = context.obtainStyledAttributes(attrs, RulerStyleable.RulerWheel);

        strokeWidth = ta.getDimensionPixelSize(16, defaultStroke);
        majorPaint.setStrokeWidth(strokeWidth);

        majorColor = ta.getColor(7, Color.BLACK);
        minorColor = ta.getColor(8, Color.BLACK);
        smallColor = ta.getColor(9, Color.BLACK);
        // Read as a plain integer, so setTextSize gets it as unscaled pixels.
        textSize = ta.getInteger(19, defaultTextSize);

        currentValue = ta.getInteger(6, defaultValue);
        maxValue = ta.getInteger(12, defaultMaxValue);
        minValue = ta.getInteger(13, defaultMinValue);

        // Raised to minValue here, but not lowered to maxValue.
        currentValue = currentValue < minValue ? minValue : currentValue;
        // An attribute value of 1 selects the fine interval of 2; any other value gives 5.
        tickInterval = resolveTickInterval(ta.getInteger(14, 0));
        int arrowResId = ta.getResourceId(11, com.evdalix.android.hr.R.drawable.ruler_mid_arrow);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), arrowResId);
        // Must come after tickInterval is set: with no spacing attribute, resolveUnit picks 80
        // pixels for the fine interval and 20 otherwise.
        scaleUnit = resolveUnit(ta.getDimensionPixelSize(10, defaultSpacing));
        showText = ta.getBoolean(18, true);

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        zeroWidth = Layout.getDesiredWidth("0", textPaint);

        majorStroke = ta.getDimensionPixelSize(0, strokeWidth);
        minorStroke = ta.getDimensionPixelSize(1, strokeWidth);
        tinyStroke = ta.getDimensionPixelSize(2, strokeWidth);
        fadeEdges = ta.getBoolean(17, false);
        loopEnabled = ta.getBoolean(15, false);
        textColor = ta.getColor(20, Color.BLACK);

        dataMode = ta.getInteger(4, 0);

        textPaint.setColor(textColor);

        ta.recycle();
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        if (smallTickHeight == 0) {
            return;
        }
        int actualWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int actualHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        drawScale(paramCanvas, actualWidth, actualHeight);
        if (arrowBitmap != null) {
            drawArrow(paramCanvas, actualWidth, actualHeight);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height ignores the spec and comes to padding plus arrow height plus text size plus 80;
        // with no padding, a 30-pixel arrow and text size 36 that is 30 + 72 + 80 - 36 = 146.
        int measuredHeight = 0;
        if (arrowBitmap != null) {
            measuredHeight = (int) ((float) ((int) (getPaddingTop() + getPaddingBottom() + arrowBitmap.getHeight() + textPaint.getTextSize() * 2 + 2 * 40)) - textPaint.getTextSize());
        } else {
            measuredHeight = (int) ((float) (getPaddingTop() + getPaddingBottom()) - textPaint.getTextSize());
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && h != 0) {
            h = h - getPaddingTop() - getPaddingBottom();
            // Each length is a fraction of the inner height plus the text size; an inner height of
            // 200 with text size 36 gives 136, 102 and 86.
            bigTickHeight = (int) (h / 2 + textPaint.getTextSize());
            mediumTickHeight = (int) (h / 3 + textPaint.getTextSize());
            smallTickHeight = (int) (h / 4 + textPaint.getTextSize());
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ruler still reports every event as handled but does nothing with it.
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // On the first move that is more horizontal than vertical, the parent is told not
                // to intercept, so a scrolling container does not take over the drag; up or cancel
                // lifts this again.
                if (!dragging && Math.abs(event.getY() - touchDownY) < Math.abs(event.getX() - touchDownX)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        // Every event, down included, goes on to the scroller, which turns moves and flings into
        // scrollCallback calls and always returns true.
        return scroller.handleTouch(event);
    }

    private void drawScale(Canvas paramCanvas, int width, int height) {
        // Ticks per side are half the width in units, rounded up, plus 2 to cover the edges while
        // shifted; a width of 1080 with scaleUnit 20 gives 27 + 2 = 29.
        drawTicks(paramCanvas, (int) Math.ceil(width / 2.0f / scaleUnit) + 2, scrollOffset, currentValue, width, height);
    }

    private void drawArrow(Canvas canvas, int width, int height) {
        int x = (width - arrowBitmap.getWidth()) / 2;
        int y = (int) (textPaint.getTextSize() / 2 + zeroWidth + textPaint.getTextSize() + getPaddingBottom());
        canvas.drawBitmap(arrowBitmap, x, y + bigTickHeight - (float) (textPaint.getTextSize() + textPaint.getTextSize() * 2f / 3), bitmapPaint);

    }

    private void drawTicks(Canvas canvas, int scaleAmount, int scrollOffset, int currentValue, int viewWidth, int baseLineOffset) {
        // each pass draws one tick right of the centre and one tick left of it
        for (int i = 0; i < scaleAmount; i++) {
            // Tick i on the right sits i units from the centre, moved by scrollOffset, and shows
            // currentValue + i; the left one mirrors it with currentValue - i. For i = 0 both land
            // on the centre tick.
            float upperPart = viewWidth / 2.0f + scaleUnit * i + scrollOffset;
            int sideMultiplier = currentValue + i;
            if (upperPart <= viewWidth) {
                drawDynamics(canvas, scaleAmount, i, upperPart, sideMultiplier, baseLineOffset);
            }

            float lowerPart = viewWidth / 2.0f - scaleUnit * i + scrollOffset;
            sideMultiplier = currentValue - i;
            if (lowerPart > getPaddingLeft()) {
                drawDynamics(canvas, scaleAmount, i, lowerPart, sideMultiplier, baseLineOffset);
            }
        }
    }

    private void drawDynamics(Canvas canvas, int scaleAmount, int i, float x, int sideMultiplier, int baseLineOffset) {
        // Values outside minValue..maxValue draw nothing, so the ruler ends at its range even
        // while currentValue is past it.
        if (sideMultiplier >= minValue && sideMultiplier <= maxValue) {
            // Multiples of both tickInterval and 10 get a long tick, other multiples of
            // tickInterval a medium tick with a label, and the rest a short unlabelled tick; with
            // tickInterval 5, 20 is long, 25 medium and 23 short.
            if (sideMultiplier % tickInterval == 0) {
                if (sideMultiplier % 10 == 0) {
                    majorPaint.setColor(majorColor);
                    majorPaint.setStrokeWidth(majorStroke);
                    majorPaint.setAlpha(alphaFor(scaleAmount, i));
                    canvas.drawLine(x, baseLineOffset, x, (baseLineOffset - bigTickHeight), majorPaint);
                    if (showText) {
                        // In value mode the long-tick label sits just above the bottom edge;
                        // otherwise it goes above the long tick, level with the medium-tick
                        // labels. Labels are always the number itself.
                        if (dataMode == DATA_MODE_VALUE) {
                            canvas.drawText(String.valueOf(sideMultiplier), x, (float) (baseLineOffset - zeroWidth), textPaint);
                        } else {
                            canvas.drawText(String.valueOf(sideMultiplier), x, (float) (baseLineOffset - zeroWidth - bigTickHeight + textPaint.getTextSize() / 3f), textPaint);
                        }
                    }
                } else {
                    if (showText) {
                        canvas.drawText(String.valueOf(sideMultiplier), x, (float) (baseLineOffset - zeroWidth - bigTickHeight + textPaint.getTextSize() / 3f), textPaint);
                    }
                    majorPaint.setStrokeWidth(minorStroke);
                    majorPaint.setColor(minorColor);
                    majorPaint.setAlpha(alphaFor(scaleAmount, i));
                    canvas.drawLine(x, baseLineOffset, x, (baseLineOffset - mediumTickHeight), majorPaint);
                }
            } else {
                majorPaint.setColor(smallColor);
                majorPaint.setStrokeWidth(tinyStroke);
                majorPaint.setAlpha(alphaFor(scaleAmount, i));
                canvas.drawLine(x, baseLineOffset, x, (baseLineOffset - smallTickHeight), majorPaint);
            }
        }
    }

    private int alphaFor(int scaleAmount, int i) {
        if (fadeEdges) {
            // The integer division happens first, so with 29 ticks per side 255 / 29 = 8, and
            // alpha falls from 232 at the centre to 8 at the edge.
            return 255 / scaleAmount * (scaleAmount - i);
        }
        return 255;
    }

    private void notifyScrollStart() {
        if(scrollingListener!=null) scrollingListener.onScrollStart(this);
    }

    private void notifyScrollEnd() {
        if(scrollingListener!=null) scrollingListener.onScrollEnd(this);
    }

    private int resolveUnit(int t) {
        if (t == 0) {
            if (tickInterval == TICK_INTERVAL_FINE) {
                scaleUnit = 8 * 10;
            } else {
                scaleUnit = 4 * 5;
            }
            return scaleUnit;
        }
        return t;
    }

    private void applyScroll(int delta) {
        scrollOffset = scrollOffset + delta;
        // Whole units become value steps, truncated toward zero. With scaleUnit 20, an offset of 5
        // and a delta of 37, 42 / 20 = 2, so the value drops by 2 and 2 pixels remain; a drag to
        // the right lowers the value.
        int offset = scrollOffset / scaleUnit;
        if (offset != 0) {
            // The listener gets both values clamped to the range and as strings, even though
            // currentValue itself may leave it.
            int oldValue = Math.min(Math.max(minValue, currentValue), maxValue);
            currentValue = currentValue - offset;
            int newValue = currentValue;
            scrollOffset = scrollOffset - offset * scaleUnit;
            if (scrollingListener != null) {
                newValue = Math.min(Math.max(minValue, newValue), maxValue);
                scrollingListener.onValueChanged(this, oldValue + "", newValue + "");
            }
        }
        invalidate();
    }

    private boolean snapBackIfOutOfRange() {
        int offset = 0;
        if (currentValue < minValue) {
            // Scrolls back by the excess in pixels: currentValue 103, maxValue 100 and scaleUnit
            // 20 give 60, so startScroll(-60, 100) feeds +60 back and applyScroll lowers the value
            // by 3 to 100 over 100 ms.
            offset = (currentValue - minValue) * scaleUnit;
        } else if (currentValue > maxValue) {
            offset = (currentValue - maxValue) * scaleUnit;
        }
        if (offset != 0) {
            scrollOffset = 0;
            scroller.startScroll(-offset, 100);
            return true;
        }
        return false;
    }

    public int getValue() {
        return Math.min(Math.max(minValue, currentValue), maxValue);
    }

    public void notifyValueChanged(int oldValue, int newValue) {
        // Passes ints, where applyScroll passes strings; a listener must already be set, because
        // it is called without a null check.
        scrollingListener.onValueChanged(this, oldValue, newValue);
    }

    public void setData(List<String> values) {
        setDataModel(DATA_MODE_LIST);
        // List mode uses a fixed range of -100 to 100 and leaves currentValue as it was.
        minValue = -100;
        maxValue = 100;
        this.dataList = values;
        invalidate();
    }

    // API
    public void setDataModel(int mode) {
        dataMode = mode;
    }

    public void setData(int minValue, int maxValue) {
        setDataModel(DATA_MODE_LIST);
        this.minValue = minValue;
        this.maxValue = maxValue;
        invalidate();
    }

    public void setScrollingListener(ScrollingListener listener) {
        this.scrollingListener = listener;
    }

    private int resolveTickInterval(int tick) {
        if (tick == 1) {
            return TICK_INTERVAL_FINE;
        } else {
            return TICK_INTERVAL_DEFAULT;
        }
    }

    /**
     * T is Integer for calls from notifyValueChanged and String for calls from scrolling, because
     * the field holding the listener uses the raw type.
     */
    public interface ScrollingListener<T> {

        void onScrollStart(RulerWheel rulerWheel);

        void onValueChanged(RulerWheel rulerWheel, T oldValue, T newValue);

        void onScrollEnd(RulerWheel rulerWheel);
    }

    public void setSelectedValue(String value) {
        if (dataMode == DATA_MODE_LIST && dataList != null && value != null) {
            // The list index becomes the value, and a value not in the list selects minValue; the
            // change appears on the next redraw.
            int index = dataList.indexOf(value);
            if (index == -1) {
                index = minValue;
            }
            currentValue = index;

        }
    }

    public void setValue(int currentValue, int maxValue) {
        // A negative maximum becomes 100, and a value below minValue is raised to it; the value is
        // not lowered to the maximum, and getValue clamps it when read.
        if (maxValue < 0) {
            maxValue = 100;
        }
        if (currentValue < minValue) {
            currentValue = minValue;
        }
        this.currentValue = currentValue;
        this.maxValue = maxValue;
        invalidate();
    }

    public void clearScrollingListener() {
        scrollingListener = null;
    }

    private ScrollingListener scrollingListener;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ValueMode {
    }
}
