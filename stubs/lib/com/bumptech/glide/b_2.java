// Stand-in for Glide's obfuscated entry class com.bumptech.glide.b_2 (decompiled reference to
// com.bumptech.glide.Glide): D(context) is Glide.with(context), and the object it returns loads a
// URL with q(url) into a request (h_2). Used by app.ui.adapter.CommonViewHolder and
// BirthdayGalleryAdapter.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class b_2 {
    private final RequestManager requests;

    private b_2(RequestManager requests) {
        this.requests = requests;
    }

    /** Glide.with(context). */
    public static b_2 D(Context context) {
        return new b_2(Glide.with(context));
    }

    /** load(url): a request for the image at url. */
    public h_2 q(String url) {
        RequestBuilder<Drawable> request = requests.load(url);
        return new h_2(request);
    }
}
