package listener;

import com.evdalix.android.hr.customview.WheelView;

/**
 * Told by a WheelView whenever its current item changes, by a drag, a fling or setCurrentItem.
 */
public interface WheelChangedListener {

    /**
     * @param wheel    the wheel whose current item changed
     * @param oldValue the index that was current before
     * @param newValue the index that is current now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
