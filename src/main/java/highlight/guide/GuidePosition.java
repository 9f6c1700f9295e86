/*
 * Base for the guide placements: a runs computePosition and then adjustOffset, which does nothing
 * unless a subclass overrides it to change the values just computed.
 */
package highlight.guide;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class GuidePosition implements HighLight.e_2 {
    /**
     * Extra distance that subclasses add to their computed value; it is 0 when the no-argument
     * constructor is used.
     */
    public float offset;

    public GuidePosition() {

    }

    public GuidePosition(float offset) {
        this.offset = offset;
    }

    @Override
    public void a(float left,  float top,  RectF rectF,  HighLight.d_2 marginInfo) {
        computePosition(left, top, rectF, marginInfo);
        adjustOffset(left, top, rectF, marginInfo);
    }

    /**
     * Sets the tip view margins in marginInfo from the highlighted area rectF.
     */
    public abstract void computePosition(float left, float top, RectF rectF, HighLight.d_2 marginInfo);

    public void adjustOffset(float left, float top, RectF rectF, HighLight.d_2 marginInfo) {
    }
}
