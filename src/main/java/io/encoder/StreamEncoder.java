/*
 * Copies an InputStream into a file as a Glide Encoder, using a byte array borrowed from the
 * shared ArrayPool as the copy buffer. encode returns true only when the whole stream was copied
 * and the file stream closed without an IOException. The buffer goes back to the pool whether the
 * copy succeeds or fails.
 */
package io.encoder;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Writes the data from the given {@link InputStream} to a file.
 */
public class StreamEncoder implements Encoder<InputStream> {
  private static final String TAG = "StreamEncoder";

  private final ArrayPool bytePool;

  public StreamEncoder(ArrayPool byteArrayPool) {
    this.bytePool = byteArrayPool;
  }

  @Override
  public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
    // A 65536-byte chunk. The array belongs to the pool and must be put back, which the finally
    // block does on every path.
    byte[] buffer = bytePool.get(65536, byte[].class);
    boolean success = false;
    OutputStream os = null;
    try {
      os = new FileOutputStream(file);
      int read;
      // read returns -1 at end of stream, and only the first read bytes of the buffer are valid on
      // each pass.
      while ((read = data.read(buffer)) != -1) {
        os.write(buffer, 0, read);
      }
      os.close();
      success = true;
    } catch (IOException e) {
      Log.isLoggable(TAG, Log.DEBUG);
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          // Do nothing.
        }
      }
      bytePool.put(buffer);
    }
    return success;
  }
}
