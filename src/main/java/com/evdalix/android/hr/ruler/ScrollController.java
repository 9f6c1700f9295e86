package com.evdalix.android.hr.ruler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Turns touch drags and flings into horizontal pixel deltas for a Callback. A Handler steps the
 * Scroller one message at a time on the constructing thread's looper.
 */
public class ScrollController {

    /**
     * Interface definition for a callback used when scrolling.
     */
    public interface Callback {

        /**
         * Event called when a scroll starts.
         */
        void onStart();

        /**
         * Event called when a scroll stops.
         */
        void onStop();

        /**
         * Event called when scrolled.
         *
         * @param delta The distance that has been scrolled
         */
        void onScrolled(int delta);

        /**
         * Event called after a scroll finished.
         */
        void onScrollFinished();
    }

    /**
     * Local gesture listener that receives callbacks for gestures related to scrolling.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // do nothing
            return true;
        }

        /*
         * (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // start scrolling
            scrollX = 0;
            // The fling starts at 0 with negated velocity. Each step reports previous minus
            // current x, so the reported deltas share the sign of the finger's motion.
            scroller.fling(0, scrollX, (int) -velocityX, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
            // This runs under MSG_IDLE, so when the fling ends, onScrollFinished is called.
            requestScroll(MSG_IDLE);
            return true;
        }
    };

    // the current horizontal scroll position
    private int scrollX;

    // the current touch x position
    private float lastTouchX;

    // the current running state of the scroller
    private boolean scrolling;

    /**
     * MSG_IDLE passes end by reporting onScrollFinished. MSG_FLING passes end in stopScroll.
     */
    private final int MSG_IDLE = 0;

    private final int MSG_FLING = 1;

    // the callback interface that is used to report scroll related events

    private Callback callback;

    private Context context;

    // the handler used to serialize scroller messages
    private Handler handler = new Handler(new Handler.Callback() {

        /*
         * (non-Javadoc)
         * @see android.os.Handler.Callback#handleMessage(android.os.Message)
         */
        @Override
        public boolean handleMessage(Message msg) {
            // compute offset
            scroller.computeScrollOffset();

            // handle value change
            int currentX = scroller.getCurrX();
            // Once the Scroller has finished, x no longer changes, so the delta is 0 and nothing
            // is reported.
            int delta = scrollX - currentX;
            scrollX = currentX;
            if (delta != 0) {
                callback.onScrolled(delta);
            }

            // scrolling is finished when the final x is reached
            if (Math.abs(currentX - scroller.getFinalX()) < 1) {
                // Landing within one pixel of the target counts as done, and x is set exactly to
                // the final position.
                scrollX = scroller.getFinalX();
                scroller.forceFinished(true);
            }

            // send a new message to continue scrolling in case we're not done yet
            if (!scroller.isFinished()) {
                // Re-posting the same "what" keeps the same completion branch for the rest of the
                // scroll.
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_IDLE) {
                notifyScrollFinished();
            } else {
                stopScroll();
            }
            return true;
        }
    });

    // detects flings from the forwarded touch events
    private GestureDetector gestureDetector;

    private Scroller scroller;

    public static final int DEFAULT_DURATION = 400;

    public static final int MIN_SCROLL_DELTA = 1;


    /**
     * Constructor of the {@link ScrollController} class. Takes a
     * {@link Context} that is used for retrieving a new
     * {@link GestureDetector} as well as the {@link Callback} interface that
     * is used for reporting scroll related events.
     *
     * @param context  The <code>Context</code>
     * @param callback The <code>Callback</code> interface
     */
    public ScrollController(Context context, Callback callback) {
        // With long press off, a finger held still keeps producing scroll events instead of a long
        // press.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        // This friction is higher than the platform default, which shortens flings.
        scroller.setFriction(.05f);
        this.callback = callback;
        this.context = context;
    }

    /**
     * Removes all pending scroll messages.
     */
    private void cancelMessages() {
        handler.removeMessages(MSG_IDLE);
        handler.removeMessages(MSG_FLING);
    }

    private void notifyScrollFinished() {
        callback.onScrollFinished();
        // This runs after the callback. A scroll the callback started has its MSG_IDLE message
        // cancelled here and continues as MSG_FLING, so it ends in stopScroll and does not loop
        // back into onScrollFinished.
        requestScroll(MSG_FLING);
    }

    private void requestScroll(int what) {
        cancelMessages();
        handler.sendEmptyMessage(what);
    }

    /**
     * onStart fires once per scroll, and stopScroll re-arms it.
     */
    private void markScrolling() {
        if (!scrolling) {
            scrolling = true;
            callback.onStart();
        }
    }

    public void stopScroll() {
        if (scrolling) {
            callback.onStop();
            scrolling = false;
        }
    }

    /**
     * Handles a touch event from a {@link MotionEvent}.
     *
     * @param event the motion event
     * @return Returns true if the event was consumed by the scroller
     */
    public boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            // A new touch stops any running fling or snap so the finger takes over. Drags bypass
            // the Scroller.
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                scroller.forceFinished(true);
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // handle scrolling
                int delta = (int) (event.getX() - lastTouchX);
                // The delta is truncated to int, and lastTouchX only advances once a whole pixel
                // has been reported, so sub-pixel moves add up instead of being lost.
                if (delta != 0) {
                    // start scrolling
                    markScrolling();
                    callback.onScrolled(delta);
                    lastTouchX += delta;
                }
                break;
        }
        // forward event to gesture detector to allow scroll-/fling-handling
        if (!gestureDetector.onTouchEvent(event)) {
            // in case of an up event we start resetting the wheel eventually
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // An up that the detector did not treat as a fling ends the drag through
                // onScrollFinished, which lets the owner snap.
                notifyScrollFinished();
            }
        }
        return true;
    }

    /**
     * Starts a scroll with the specified delta and duration.
     *
     * @param delta         the delta
     * @param desiredTimeMs the duration of the scroll operation
     */
    public void startScroll(int delta, int desiredTimeMs) {
        scroller.forceFinished(true);
        // This matches the Scroller's start x of 0, so the first step is measured from 0.
        scrollX = 0;
        int duration = DEFAULT_DURATION;
        // A desiredTimeMs of 0 means DEFAULT_DURATION (400 ms). Other values are passed through
        // unchanged.
        if (desiredTimeMs != 0) {
            duration = desiredTimeMs;
        }
        // The reported deltas sum to -delta. For example, startScroll(8, 0) reports a total of -8
        // px.
        scroller.startScroll(0, 0, delta, 0, duration);
        requestScroll(MSG_IDLE);
        markScrolling();
    }

    /**
     * Updates the interpolator that is used for scroller. Recreates the held {@link Scroller} instance.
     *
     * @param interpolator The <code>Interpolator</code> to use
     */
    public void setInterpolator(Interpolator interpolator) {
        // Any running scroll is dropped. The new Scroller does not carry over the 0.05 friction.
        scroller.forceFinished(true);
        // create a new scroller with the specified interpolator
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Interrupts the current scroll operation.
     */
    public void abortScroll() {
        // Messages that are still pending run on, find the Scroller finished, and take their
        // completion branch.
        scroller.forceFinished(true);
    }
}
