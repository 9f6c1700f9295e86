// Stand-in for Glide's obfuscated bitmap-container transition factory
// com.bumptech.glide.request.transition.a_2 (decompiled reference), bound to the app's own
// app.transition.TransitionFactory: it animates a resource R by way of the Bitmap that b(R) takes
// out of it, using the transition the wrapped Drawable factory builds. Used by
// app.transition.IdentityBitmapTransition.
package com.bumptech.glide.request.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.transition.TransitionFactory;

import com.bumptech.glide.load.DataSource;

public abstract class a_2<R> implements TransitionFactory<R> {
    private final TransitionFactory<Drawable> realFactory;

    public a_2(@NonNull TransitionFactory<Drawable> realFactory) {
        this.realFactory = realFactory;
    }

    @Override
    public Transition<R> create(DataSource dataSource, boolean isFirstResource) {
        final Transition<Drawable> transition = realFactory.create(dataSource, isFirstResource);
        return new Transition<R>() {
            @Override
            public boolean transition(R current, ViewAdapter adapter) {
                Drawable drawable = new BitmapDrawable(adapter.getView().getResources(), b(current));
                return transition.transition(drawable, adapter);
            }
        };
    }

    /** The bitmap held by the given resource. */
    public abstract Bitmap b(@NonNull R current);
}
