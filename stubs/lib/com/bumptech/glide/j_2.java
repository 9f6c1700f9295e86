// Stand-in for Glide's obfuscated transition options base class com.bumptech.glide.j_2 (decompiled
// reference), bound to the app's own app.transition.TransitionFactory: f sets the factory that
// builds the transition for resources of type T and returns the options themselves for chaining.
// Used by app.drawable.DrawableRequestOptions.
package com.bumptech.glide;

import androidx.annotation.NonNull;

import app.transition.TransitionFactory;

public abstract class j_2<CHILD extends j_2<CHILD, T>, T> {
    private TransitionFactory<? super T> transitionFactory;

    @NonNull
    public final CHILD f(@NonNull TransitionFactory<? super T> transitionFactory) {
        this.transitionFactory = transitionFactory;
        @SuppressWarnings("unchecked")
        CHILD self = (CHILD) this;
        return self;
    }
}
