// Stand-in for Glide's obfuscated "no transition" class com.bumptech.glide.request.transition.c_2
// (decompiled reference); b() hands out Glide's own NoTransition.
package com.bumptech.glide.request.transition;

public final class c_2 {

    private c_2() {
    }

    /** A transition that does nothing, so the resource is shown at once. */
    public static <R> Transition<R> b() {
        return NoTransition.get();
    }
}
