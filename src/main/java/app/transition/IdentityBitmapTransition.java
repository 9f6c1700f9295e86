/*
 * Subclass of a_2 for bitmaps that passes a drawable transition factory to the a_2 constructor and
 * returns each bitmap unchanged from b.
 */
package app.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.transition.a_2;

public class IdentityBitmapTransition extends a_2<Bitmap> {

    public IdentityBitmapTransition(@NonNull TransitionFactory<Drawable> drawableCrossFadeFactory) {
        super(drawableCrossFadeFactory);
    }

    @Override
    public @NonNull
    Bitmap b(@NonNull Bitmap data) {
        return data;
    }

}
