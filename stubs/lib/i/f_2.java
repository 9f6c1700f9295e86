// Stand-in for Glide's obfuscated bitmap transformation type i.f_2 (decompiled reference to
// com.bumptech.glide.load.Transformation): a Transformation under that name.
package i;

import com.bumptech.glide.load.Transformation;

public interface f_2<T> extends Transformation<T> {
}
