/*
 * Glide key for MediaStore items built from MIME type, modification time and orientation. The
 * digest, equals and hashCode all use the same three fields, so any change in one gives a new
 * cache key.
 */
package signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class MediaStoreSignature implements Key {
    @NonNull
    private final String mimeType;
    private final long dateModified;
    private final int orientation;

    public MediaStoreSignature(@Nullable String mimeType, long dateModified, int orientation) {
        // Null becomes empty so that later code needs no null checks; null and "" are therefore
        // treated as the same type.
        this.mimeType = mimeType == null ? "" : mimeType;
        this.dateModified = dateModified;
        this.orientation = orientation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // 12 bytes hold the 8-byte long followed by the 4-byte int, in ByteBuffer's default
        // big-endian order.
        messageDigest.update(ByteBuffer.allocate(12).putLong(this.dateModified).putInt(this.orientation).array());
        messageDigest.update(this.mimeType.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            MediaStoreSignature that = (MediaStoreSignature)o;
            if (this.dateModified != that.dateModified) {
                return false;
            } else if (this.orientation != that.orientation) {
                return false;
            } else {
                return this.mimeType.equals(that.mimeType);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.mimeType.hashCode();
        // XOR of the high and low 32 bits folds the long into an int, the usual Long.hashCode
        // scheme.
        result = 31 * result + (int)(this.dateModified ^ this.dateModified >>> 32);
        result = 31 * result + this.orientation;
        return result;
    }
}
