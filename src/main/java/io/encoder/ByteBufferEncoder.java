/*
 * Implements Glide's Encoder for ByteBuffer by passing the buffer and target file to
 * ByteBufferUtil.toFile. The result is true only when that write finished without an IOException,
 * and false otherwise.
 */
package io.encoder;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

/** Writes a ByteBuffer to a file. */
public class ByteBufferEncoder implements Encoder<ByteBuffer> {
  private static final String TAG = "ByteBufferEncoder";

  @Override
  public boolean encode(@NonNull ByteBuffer data, @NonNull File file, @NonNull Options options) {
    boolean success = false;
    try {
      ByteBufferUtil.toFile(data, file);
      success = true;
    } catch (IOException e) {
    }
    return success;
  }
}
