// Stand-in for the HighLight library (zhy.com.highlight, not served by any registry): a guide layer
// over an activity that dims the page, leaves chosen views lit (in the shape z4.d_2 gives) and
// places a tip layout beside each, at the margins the position callback (e_2) works out from the
// view's rectangle. With next mode on (i), one highlight is shown at a time and next() moves on.
// The decompiled callers use obfuscated names: h autoRemove, j intercept, i enableNext, u
// setOnLayoutCallback, v setOnNextCallback, f/e addHighLight (by view / by id), k isShowing,
// l isNext; d_2 is MarginInfo and e_2 OnPosCallback.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import x4.a_2;
import zhy.com.highlight.view.HightLightView;

public class HighLight {

    /** Margins of a tip view relative to the highlight layer. */
    public static class d_2 {
        /** Top margin. */
        public float a;
        /** Left margin. */
        public float b;
        /** Right margin. */
        public float c;
        /** Bottom margin. */
        public float d;
    }

    /**
     * Places a tip view: sets marginInfo from the highlighted area rectF; rightMargin and
     * bottomMargin are the area's distances from the layer's right and bottom edges.
     */
    public interface e_2 {
        void a(float rightMargin, float bottomMargin, RectF rectF, d_2 marginInfo);
    }

    private static class Item {
        View target;
        int targetId;
        int tipLayoutId;
        e_2 position;
        z4.d_2 shape;
    }

    private final Activity activity;
    private final List<Item> items = new ArrayList<Item>();
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean nextMode;
    private a_2.b_2 layoutCallback;
    private a_2.c_2 nextCallback;
    private HightLightView layer;
    private int current = -1;

    public HighLight(Context context) {
        this.activity = (Activity) context;
    }

    /** autoRemove: a tap on the layer removes it. */
    public HighLight h(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** intercept: the layer takes the touches instead of the page under it. */
    public HighLight j(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    /** enableNext: one highlight at a time. */
    public HighLight i() {
        this.nextMode = true;
        return this;
    }

    /** setOnLayoutCallback: called once the page is laid out. */
    public HighLight u(a_2.b_2 callback) {
        this.layoutCallback = callback;
        final View content = activity.findViewById(android.R.id.content);
        content.post(new Runnable() {
            @Override
            public void run() {
                if (layoutCallback != null) {
                    layoutCallback.a();
                }
            }
        });
        return this;
    }

    /** setOnNextCallback. */
    public HighLight v(a_2.c_2 callback) {
        this.nextCallback = callback;
        return this;
    }

    public HighLight f(View target, int tipLayoutId, e_2 position, z4.d_2 shape) {
        Item item = new Item();
        item.target = target;
        item.tipLayoutId = tipLayoutId;
        item.position = position;
        item.shape = shape;
        items.add(item);
        return this;
    }

    public HighLight e(int targetId, int tipLayoutId, e_2 position, z4.d_2 shape) {
        Item item = new Item();
        item.targetId = targetId;
        item.tipLayoutId = tipLayoutId;
        item.position = position;
        item.shape = shape;
        items.add(item);
        return this;
    }

    /** isShowing. */
    public boolean k() {
        return layer != null;
    }

    /** isNext: next mode is on. */
    public boolean l() {
        return nextMode;
    }

    public void show() {
        if (layer != null || items.isEmpty()) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        layer = new HightLightView(activity);
        layer.setClickable(intercept);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoRemove) {
                    remove();
                }
            }
        });
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (nextMode) {
            current = -1;
            next();
        } else {
            showItems(items);
        }
    }

    /** Shows the next highlight, or removes the layer after the last one. */
    public void next() {
        if (layer == null) {
            return;
        }
        current++;
        if (current >= items.size()) {
            remove();
            return;
        }
        showItems(Collections.singletonList(items.get(current)));
    }

    public void remove() {
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
        current = -1;
    }

    private void showItems(List<Item> shown) {
        layer.removeAllViews();
        List<RectF> rects = new ArrayList<RectF>();
        List<z4.d_2> shapes = new ArrayList<z4.d_2>();
        int[] layerAt = new int[2];
        layer.getLocationInWindow(layerAt);
        for (Item item : shown) {
            View target = item.target != null ? item.target : activity.findViewById(item.targetId);
            if (target == null) {
                continue;
            }
            int[] at = new int[2];
            target.getLocationInWindow(at);
            RectF rect = new RectF(at[0] - layerAt[0], at[1] - layerAt[1],
                    at[0] - layerAt[0] + target.getWidth(), at[1] - layerAt[1] + target.getHeight());
            rects.add(rect);
            shapes.add(item.shape);
            d_2 margin = new d_2();
            item.position.a(layer.getWidth() - rect.right, layer.getHeight() - rect.bottom, rect, margin);
            View tip = LayoutInflater.from(activity).inflate(item.tipLayoutId, layer, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) margin.b;
            params.topMargin = (int) margin.a;
            params.rightMargin = (int) margin.c;
            params.bottomMargin = (int) margin.d;
            params.gravity = (margin.c != 0 ? android.view.Gravity.END : android.view.Gravity.START)
                    | (margin.d != 0 ? android.view.Gravity.BOTTOM : android.view.Gravity.TOP);
            layer.addView(tip, params);
            if (nextCallback != null) {
                nextCallback.a(layer, target, tip);
            }
        }
        layer.setLights(rects, shapes);
    }
}
