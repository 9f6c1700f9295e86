/*
 * Sets c to left plus the rectangle's width plus offset and a to its top; for example, left 20,
 * width 80 and offset 10 give c=110.
 */
package highlight.guide;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class RightGuide extends GuidePosition {
    public RightGuide() {
        super();
    }

    public RightGuide(float offset) {
        super(offset);
    }

    @Override
    public void computePosition( float left,  float top,  RectF rectF,  HighLight.d_2 marginInfo) {
        marginInfo.c = left + rectF.width() + offset;
        marginInfo.a =  rectF.top;
    }
}
