// Stand-in for HighLight's overlay view (zhy.com.highlight.view, not served by any registry): dims
// the page except the highlighted shapes; the tip views are its children.
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import z4.d_2;

public class HightLightView extends FrameLayout {
    private static final int DIM_COLOR = 0xCC000000;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RectF> rects = new ArrayList<RectF>();
    private final List<d_2> shapes = new ArrayList<d_2>();

    public HightLightView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** The shapes to leave undimmed: rects.get(i) drawn as shapes.get(i). */
    public void setLights(List<RectF> newRects, List<d_2> newShapes) {
        rects.clear();
        rects.addAll(newRects);
        shapes.clear();
        shapes.addAll(newShapes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(DIM_COLOR);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < rects.size(); i++) {
            if (shapes.get(i) != null) {
                shapes.get(i).draw(canvas, rects.get(i), clearPaint, density);
            } else {
                canvas.drawRect(rects.get(i), clearPaint);
            }
        }
    }
}
