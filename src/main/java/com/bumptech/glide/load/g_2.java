package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * @param <T> The type of the source data.
 * @param <Z> The type of the result.
 */
public interface g_2<T, Z> {

    /**
     * Reading the source may throw IOException here as well as in b.
     */
    boolean a(@NonNull T source, @NonNull i.d_2 options) throws IOException;

    /**
     * May return null instead of a result.
     */
    @Nullable
    k.b_2<Z> b(@NonNull T source, int width, int height, @NonNull i.d_2 options)
            throws IOException;
}
