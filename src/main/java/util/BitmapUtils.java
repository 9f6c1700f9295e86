/*
 * Converts between Base64 strings and Bitmaps. Decoding turns the Base64 into bytes, then runs a
 * two-pass BitmapFactory decode. The first pass reads only the bounds so a sample size can be
 * chosen for the requested box, which is given in dp and converted to pixels. Encoding compresses
 * the bitmap to JPEG and Base64-encodes the resulting bytes.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;

/**
 * 解析base64成bitmap对象工具
 */
public class BitmapUtils {
    /**
     * @param encodeData Base64编码的图片数据
     * @param maxWidth   转换的Bitmap的宽
     * @param maxHeight  转换的Bitmap的高
     * @return 返回目标Bitmap
     */
    public static Bitmap decodeBase64Scaled(Context mContext, String encodeData, float maxWidth, float maxHeight) {
        // Any exception from Base64 or from decoding yields null, and BitmapFactory also returns
        // null for bytes it cannot decode.
        Bitmap bitmap = null;
        try {
            // 1.解码图片
            byte[] decodeBase64 = Base64.decode(encodeData, Base64.DEFAULT);
            bitmap = decodeSampledBitmap(decodeBase64, dpToPx(mContext, maxWidth), dpToPx(mContext, maxHeight));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 获取Base64格式字符串
     */
    public static String encodeBase64Jpeg(Bitmap bitmap, int quality) {
        // A null bitmap returns null. Base64.DEFAULT inserts line breaks into the output.
        if (bitmap != null) {
            ByteArrayOutputStream bStream = null;
            try {
                bStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bStream);
                byte[] myByte = bStream.toByteArray();
                return Base64.encodeToString(myByte, Base64.DEFAULT);
            } finally {
                closeQuietly(bStream);
            }
        }
        return null;
    }

    private static void closeQuietly(Closeable close) {
        try {
            if (close != null) {
                close.close();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * 按请求尺寸采样解码图片
     *
     * @param reqWidth  请求的 图片宽度
     * @param reqHeight 请求的 图片高度
     * @return 解码后的Bitmap
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth,
                                             int reqHeight) {
        // Raw height and width of image
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Takes the smaller of the two rounded ratios. For example, 4000x3000 into 1000x1000
            // gives ratios 4 and 3, so the sample size is 3. BitmapFactory rounds that down to a
            // power of two, giving 2 and about 2000x1500.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * dp To Pixel
     *
     * @param mContext 上下文
     */
    public static int dpToPx(Context mContext, float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to nearest. For example, 33dp at density
        // 1.5 gives 49.5 + 0.5, which stores as 50.
        return (int) (dp * scale + 0.5f);
    }
}
