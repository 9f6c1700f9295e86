/*
 * Sets c to left and a to the highlighted rectangle's bottom edge plus offset; for example, top
 * 100, height 40 and offset 10 give a=150.
 */
package highlight.guide;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class BottomGuide extends GuidePosition {
    public BottomGuide() {
        super();
    }

    public BottomGuide(float offset) {
        super(offset);
    }

    @Override
    public void computePosition(float left, float top, RectF rectF, HighLight.d_2 marginInfo) {
        marginInfo.c = left;
        marginInfo.a = (rectF.top + rectF.height() + offset);
    }
}
