/*
 * Describes one named option: a non-empty key string, an optional default value, and an updater
 * that folds a value into a MessageDigest together with the key's bytes. Equality and hash codes
 * rest on the key alone, so two options with the same key but different defaults or updaters are
 * equal. The key's bytes are encoded on first use and cached. Factories f and g pair the key with
 * a shared updater that leaves the digest unchanged, while a and b take the caller's updater.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class f_2<T> {

    // Updater that leaves the digest unchanged.
    private static final b_2<Object> e = new b_2<Object>() {

        @Override
        public void a(
                @NonNull byte[] keyBytes,
                @NonNull Object value,
                @NonNull MessageDigest messageDigest) {

        }
    };

    private final T a;
    private final b_2<T> b;
    private final String c;
    /**
     * Cached encoding of c, volatile so other threads see it once written. Two threads may both
     * encode on first use, but each gets the same bytes, so only work is repeated.
     */
    private volatile byte[] d;

    @NonNull
    public static <T> f_2<T> a(@NonNull String key, @NonNull b_2<T> updater) {
        return new f_2<>(key, null, updater);
    }

    @NonNull
    public static <T> f_2<T> b(
            @NonNull String key, @Nullable T value, @NonNull b_2<T> updater) {
        return new f_2<>(key, value, updater);
    }

    @NonNull
    private static <T> b_2<T> c() {
        // Generic erasure lets the one shared no-op updater serve every T, since it never reads
        // the value.
        return (b_2<T>) e;
    }

    private f_2(
            @NonNull String key, @Nullable T value, @NonNull b_2<T> updater) {
        this.c = Preconditions.checkNotEmpty(key);
        this.a = value;
        this.b = Preconditions.checkNotNull(updater);
    }

    @NonNull
    public static <T> f_2<T> f(@NonNull String key) {
        return new f_2<>(key, null /*value*/, f_2.<T>c());
    }

    @NonNull
    public static <T> f_2<T> g(@NonNull String key, @NonNull T defaultValue) {
        return new f_2<>(key, defaultValue, f_2.<T>c());
    }

    @Nullable
    public T d() {
        return a;
    }

    // Lazily encodes the key for the digest.
    @NonNull
    private byte[] e() {
        if (d == null) {
            d = c.getBytes(Key.CHARSET);
        }
        return d;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof f_2) {
            f_2<?> other = (f_2<?>) o;
            // Only keys are compared; default value and updater are ignored, which matches
            // hashCode.
            return c.equals(other.c);
        }
        return false;
    }

    public void h(@NonNull T value, @NonNull MessageDigest messageDigest) {
        b.a(e(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return c.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + c + '\'' + '}';
    }

    public interface b_2<T> {
        void a(
                @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
