// Stand-in for HighLight's obfuscated light shape z4.d_2 (decompiled reference to RectLightShape;
// the library is not served by any registry): a rounded rectangle around the highlighted view,
// grown by dx and dy (dp) on each side, with corner radii rx, ry (dp); blurRadius is kept for the
// callers but not drawn.
package z4;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class d_2 {
    private final float dx;
    private final float dy;
    private final float blurRadius;
    private final float rx;
    private final float ry;

    public d_2(float dx, float dy, float blurRadius, float rx, float ry) {
        this.dx = dx;
        this.dy = dy;
        this.blurRadius = blurRadius;
        this.rx = rx;
        this.ry = ry;
    }

    /** Draws the shape for the view's rectangle with the paint, sizes in px for density. */
    public void draw(Canvas canvas, RectF rect, Paint paint, float density) {
        RectF grown = new RectF(rect.left - dx * density, rect.top - dy * density,
                rect.right + dx * density, rect.bottom + dy * density);
        canvas.drawRoundRect(grown, rx * density, ry * density, paint);
    }
}
