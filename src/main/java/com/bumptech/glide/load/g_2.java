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
    boolean a(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     * May return null instead of a result.
     */
    @Nullable
    com.bumptech.glide.load.engine.Resource<Z> b(@NonNull T source, int width, int height, @NonNull Options options)
            throws IOException;
}
