package com.evdalix.android.hr.widget;

import android.content.Context;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import app.gif.GifMovieDrawable;

/**
 * 动图控件: plays an animated GIF from a raw resource through app.gif.GifMovieDrawable. Where the
 * platform cannot decode the GIF as a movie, its first frame is shown as a still image.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        this(context, null);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resId) {
        Movie movie;
        InputStream in = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing was written, nothing to lose
            }
        }
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            // Movie frames are drawn on a software canvas
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setImageDrawable(new GifMovieDrawable(movie, 0));
        } else {
            setImageResource(resId);
        }
    }
}
