/*
 * Redraws a Glide bitmap onto a transparent bitmap of the same size, as a rounded rectangle filled
 * from the source through a shader, so the corners and the margin strip stay clear. The radius and
 * margin are fixed in pixels when the object is built. key() joins them with the class name, and
 * equality, hashing and the disk cache key all come from that string, so instances with the same
 * pixel values share cached results.
 */
package com.evdalix.android.hr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation for head photos: the picture drawn with rounded corners of radius dp,
 * inset by margin dp from each edge.
 */
public class RoundedCornerTransformation extends BitmapTransformation {
    private final int radius;
    private final int margin;

    public RoundedCornerTransformation(Context context, int radiusDp, int marginDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 8 dp at density 2.75 gives 22 px after rounding.
        this.radius = Math.round(radiusDp * density);
        this.margin = Math.round(marginDp * density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source size; outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap out = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Keeps the alpha channel, which the transparent corners and margin depend on.
        out.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader works in source coordinates, so the picture stays in place and the margin
        // only crops it. Example: a 100×100 bitmap with a 4 px margin fills 4 to 96 on each axis.
        new Canvas(out).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return out;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransformation && key().equals(((RoundedCornerTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    private String key() {
        return getClass().getName() + "(" + radius + "," + margin + ")";
    }
}
