// Stand-in for Glide's obfuscated GIF drawable name com.bumptech.glide.load.resource.gif.a_2
// (decompiled reference): Glide's GifDrawable, with e() for its first frame as
// app.drawable.DrawableResource calls it.
package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Transformation;

public class a_2 extends GifDrawable {

    public a_2(Context context, GifDecoder gifDecoder, Transformation<Bitmap> frameTransformation,
            int targetFrameWidth, int targetFrameHeight, Bitmap firstFrame) {
        super(context, gifDecoder, frameTransformation, targetFrameWidth, targetFrameHeight, firstFrame);
    }

    /** The first frame of the GIF. */
    public Bitmap e() {
        return getFirstFrame();
    }
}
