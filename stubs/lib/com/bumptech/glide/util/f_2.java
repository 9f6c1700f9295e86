// Stand-in for Glide's obfuscated utility class com.bumptech.glide.util.f_2 (decompiled reference; the
// public Glide 4.12 name is Util, whose member for k is getSnapshot). Only k, used by w.RequestTracker
// and w.TargetTracker, is given.
package com.bumptech.glide.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class f_2 {

    private f_2() {
    }

    /**
     * Copies the collection into a new list, so callers can iterate over it while its elements
     * are removed from or added to the original (weak sets drop entries at any time).
     */
    @NonNull
    public static <T> List<T> k(@NonNull Collection<T> other) {
        List<T> result = new ArrayList<>(other.size());
        for (T item : other) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
