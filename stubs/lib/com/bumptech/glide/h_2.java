// Stand-in for Glide's obfuscated request builder com.bumptech.glide.h_2 (decompiled reference to
// com.bumptech.glide.RequestBuilder): w0 is placeholder, x is error, K0 is transform and e1 is
// into, each on the real RequestBuilder it wraps.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class h_2 {
    private RequestBuilder<Drawable> request;

    h_2(RequestBuilder<Drawable> request) {
        this.request = request;
    }

    /** placeholder(resourceId). */
    public h_2 w0(int resourceId) {
        request = request.placeholder(resourceId);
        return this;
    }

    /** error(resourceId). */
    public h_2 x(int resourceId) {
        request = request.error(resourceId);
        return this;
    }

    /** transform(transformation). */
    public h_2 K0(i.f_2<Bitmap> transformation) {
        request = request.transform(transformation);
        return this;
    }

    /** into(view): starts loading into the view. */
    public void e1(ImageView view) {
        request.into(view);
    }
}
