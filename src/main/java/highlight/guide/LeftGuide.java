/*
 * Sets b to the highlighted rectangle's right edge plus offset and a to its top; for example,
 * right 200 and offset 16 give b=216.
 */
package highlight.guide;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class LeftGuide extends GuidePosition {
    public LeftGuide() {
        super();
    }

    public LeftGuide(float offset) {
        super(offset);
    }
    @Override
    public void computePosition(float left,  float top,  RectF rectF,  HighLight.d_2 marginInfo) {
        marginInfo.b = rectF.right + offset;
        marginInfo.a =  rectF.top;
    }
}
