package listener;

import android.view.MotionEvent;
import android.view.View;

import com.evdalix.android.hr.widget.VerticalViewPager;

/**
 * For a scrolling list or scroll view on a page of a VerticalViewPager: the view scrolls as long
 * as it can; a vertical drag past its top or bottom turns the pages instead. The pager gets the
 * drag with x and y swapped, since it pages horizontally and only draws its pages vertically.
 */
public class ResumeTouchListener implements View.OnTouchListener {
    private final VerticalViewPager viewPager;
    private float lastY;
    private boolean paging;

    public ResumeTouchListener(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                paging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                if (!paging && ((dy > 0 && !v.canScrollVertically(-1)) || (dy < 0 && !v.canScrollVertically(1)))) {
                    // The drag starts for the pager here.
                    paging = true;
                    forward(event, MotionEvent.ACTION_DOWN);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (paging) {
                    forward(event, MotionEvent.ACTION_MOVE);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (paging) {
                    paging = false;
                    forward(event, event.getActionMasked());
                    return true;
                }
                return false;
            default:
                return paging;
        }
    }

    private void forward(MotionEvent event, int action) {
        MotionEvent swapped = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), action,
                event.getRawY(), event.getRawX(), event.getMetaState());
        viewPager.onTouchEvent(swapped);
        swapped.recycle();
    }
}
