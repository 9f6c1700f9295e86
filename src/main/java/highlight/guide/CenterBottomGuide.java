/*
 * Sets b to the highlighted rectangle's horizontal center and d to top plus its height plus
 * offset; for example, right 300 and width 100 give b=250.
 */
package highlight.guide;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class CenterBottomGuide extends GuidePosition {
    public CenterBottomGuide() {
        super();
    }

    public CenterBottomGuide(float offset) {
        super(offset);
    }

    @Override
    public void computePosition(float left,  float top, RectF rectF, HighLight.d_2 marginInfo) {
        marginInfo.b = rectF.right - rectF.width() / 2;
        marginInfo.d = top + rectF.height() + offset;
    }
}
