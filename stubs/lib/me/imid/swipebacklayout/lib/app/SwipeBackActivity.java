// Stand-in for SwipeBackLayout's SwipeBackActivity (library not served by any registry): an
// AppCompat activity that the user can close by swiping right from its left edge.
package me.imid.swipebacklayout.lib.app;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
    /** A swipe must start this close to the left edge, in dp. */
    private static final int EDGE_DP = 20;
    /** and travel at least this far to the right, in dp. */
    private static final int DISTANCE_DP = 100;

    private float downX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float density = getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX() <= EDGE_DP * density ? event.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downX >= 0 && event.getX() - downX >= DISTANCE_DP * density) {
                    downX = -1;
                    finish();
                    return true;
                }
                downX = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
