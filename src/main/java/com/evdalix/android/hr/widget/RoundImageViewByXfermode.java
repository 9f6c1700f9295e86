/*
 * Draws the image drawable cut to a circle or a rounded rectangle, with the shape and corner
 * radius taken from XML attributes. onDraw paints the drawable, scaled, into an off-screen bitmap
 * of the view's size, then draws the black mask from getBitmap over it with DST_IN so that only
 * pixels under the mask remain, and draws the result to the canvas. The drawn bitmap and the mask
 * are cached, and invalidate() drops both so the next onDraw rebuilds them. For circles, onMeasure
 * makes the view square.
 */
package com.evdalix.android.hr.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.evdalix.android.hr.R;

import java.lang.ref.WeakReference;

public class RoundImageViewByXfermode extends ImageView
{

  /**
   * 图片的类型，圆形or圆角
   */

  private int shapeType;

  public static final int SHAPE_CIRCLE = 0;

  public static final int SHAPE_ROUND_RECT = 1;

  /**
   * Default corner radius in dp, converted to pixels when the attribute is absent.
   */
  private static final int defaultRadius = 10;

  private int cornerRadius;

  private Paint paint;

  /**
   * DST_IN keeps the destination, the image, only where the source mask is opaque, scaled by the
   * mask's alpha.
   */
  private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

  /**
   * 缓存的Bitmap
   */
  private WeakReference<Bitmap> cachedBitmap;

  /**
   * 缓存的遮罩Bitmap
   */
  private Bitmap cachedResult;

  public RoundImageViewByXfermode(Context context)
  {
    this(context, null);
    paint = new Paint();
    paint.setAntiAlias(true);
  }

  public RoundImageViewByXfermode(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    paint = new Paint();
    // 不加抗锯齿效果不明显
    paint.setAntiAlias(true);

    // Attributes are read by index: index 0 is the corner radius in pixels, with a default of 10
    // dp (30 px at density 3), and index 1 is the shape, with circle as the default.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageViewByXfermode);
    cornerRadius = typedArray.getDimensionPixelSize(0,
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultRadius, getResources().getDisplayMetrics()));
    Log.e("TAG", cornerRadius + "");
    shapeType = typedArray.getInt(1, SHAPE_CIRCLE);
    typedArray.recycle();
  }

  public Bitmap getBitmap()
  {
    // The mask is the size of the view; black is used only for its full alpha.
    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_8888);

    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    if (shapeType == SHAPE_ROUND_RECT)
    {
      RectF rect = new RectF(0, 0, getWidth(), getHeight());
      canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
    else
    {
      // The circle's centre and radius come from the width alone, which matches the square size
      // that onMeasure sets.
      canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, paint);
    }
    return bitmap;
  }

  @Override
  public void invalidate()
  {
    // Clearing both caches makes every redraw request rebuild the image; the mask is recycled at
    // once because it is held only in this field.
    cachedBitmap = null;
    if (cachedResult != null)
    {
      cachedResult.recycle();
      cachedResult = null;
    }
    super.invalidate();
  }

  @Override
  @SuppressLint("DrawAllocation")
  public void onDraw(Canvas canvas)
  {
    // The weak reference lets the system free the drawn bitmap; a cleared or recycled bitmap is
    // rebuilt.
    Bitmap bitmap = (cachedBitmap == null) ? null : cachedBitmap.get();
    if (bitmap == null || bitmap.isRecycled())
    {
      Drawable drawable = getDrawable();
      if (drawable == null)
      {
        return;
      }
      int drawableW = drawable.getIntrinsicWidth();
      int drawableH = drawable.getIntrinsicHeight();
      bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_8888);
      Canvas bitmapCanvas = new Canvas(bitmap);
      float scale = 1;
      // A rounded rectangle uses the larger ratio so the drawable covers both sides: a 200 by 100
      // view with a 100 by 100 drawable scales by 2, cropping the bottom. A circle fits the
      // shorter side to the width: 300 by 200 into width 100 scales by 0.5.
      if (shapeType == SHAPE_ROUND_RECT)
        scale = Math.max(getWidth() * 1.0f / drawableW, getHeight() * 1.0f / drawableH);
      else
        scale = getWidth() * 1.0f / Math.min(drawableW, drawableH);
      drawable.setBounds(0, 0, (int) (drawableW * scale), (int) (scale * drawableH));
      drawable.draw(bitmapCanvas);
      Bitmap droid = cachedResult;
      if (droid == null || droid.isRecycled())
      {
        droid = cachedResult = getBitmap();
      }
      // The paint is reset so earlier settings don't carry into the mask pass, and its xfermode is
      // cleared afterwards so the final draw is a plain copy.
      paint.reset();
      paint.setFilterBitmap(false);
      paint.setXfermode(xfermode);
      bitmapCanvas.drawBitmap(droid, 0, 0, paint);
      paint.setXfermode(null);
      canvas.drawBitmap(bitmap, 0, 0, null);
      // 绘图完毕后保存缓存
      cachedBitmap = new WeakReference<Bitmap>(bitmap);
    }
    if (bitmap != null)
    {
      paint.setXfermode(null);
      canvas.drawBitmap(bitmap, 0, 0, paint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    /**
     * 如果是圆形的，调用onMeasure之后，设置测量的宽高为一样值为宽
     */
    if (shapeType == SHAPE_CIRCLE)
    {
      // Takes the smaller measured side; for example, 200 by 150 becomes 150 by 150.
      int mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
      setMeasuredDimension(mWidth, mWidth);
    }
  }

}
