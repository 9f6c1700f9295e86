/*
 * Draws two lines of faint text, an employee id above a time, repeated over a grid that is rotated
 * by -30 degrees about the centre of the drawable's bounds. The constructor fixes the text and the
 * paint's colour and size. draw tiles the text with that paint, and setAlpha and setColorFilter
 * change the same paint and then ask for a redraw.
 */
package watermark;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The watermark of pages with personal data: the encrypted employee id and time the watermark
 * service returned (EncryptWaterMaskInfo), drawn faintly in tilted rows over the whole area.
 */
public class EncryptedWatermarkDrawable extends Drawable {
    /**
     * ARGB colour with alpha 0x22 (34 of 255) over black, so the text stays faint over the page.
     */
    private static final int TEXT_COLOR = 0x22000000;
    private static final float TEXT_SIZE = 36f;
    private static final float ANGLE = -30f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String employeeId;
    private final String time;

    public EncryptedWatermarkDrawable(String employeeId, String time) {
        // Null becomes "" so that measureText and drawText are never handed null.
        this.employeeId = employeeId == null ? "" : employeeId;
        this.time = time == null ? "" : time;
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(TEXT_SIZE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float rowHeight = TEXT_SIZE * 5;
        // Each column is as wide as the longer of the two lines plus three text sizes of gap, e.g.
        // a 200 px id gives 200 + 108 = 308 px.
        float columnWidth = Math.max(paint.measureText(employeeId), paint.measureText(time)) + TEXT_SIZE * 3;
        // Looping a full diagonal each way from the centre keeps the rotated grid over every
        // corner of the bounds.
        int diagonal = (int) Math.hypot(bounds.width(), bounds.height());
        canvas.save();
        canvas.rotate(ANGLE, bounds.centerX(), bounds.centerY());
        for (float y = bounds.centerY() - diagonal; y < bounds.centerY() + diagonal; y += rowHeight) {
            for (float x = bounds.centerX() - diagonal; x < bounds.centerX() + diagonal; x += columnWidth) {
                canvas.drawText(employeeId, x, y, paint);
                // The time line sits 1.2 text sizes (43.2 px) below the id.
                canvas.drawText(time, x, y + TEXT_SIZE * 1.2f, paint);
            }
        }
        // Undoes the rotation so later drawing on the same canvas is not tilted.
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
