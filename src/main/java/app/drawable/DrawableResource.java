package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import resource.Initializable;
import com.bumptech.glide.load.engine.Resource;

/**
 * <p>
 * A {@link Resource} wrapping an {@link Drawable}.
 *
 * @param <T> The type of drawable wrapped by the resource.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
	
	public final T drawable;
	
	/**
	 * Constructor.
	 * 
	 * @param drawable {@link Drawable} generic type
	 */
	public DrawableResource(T drawable) {
		super();
		this.drawable = Preconditions.checkNotNull(drawable);
	}

	/**
	 * Initialize {@link Resource} before draw.
	 */
	@Override
	public void prepareForDraw() {
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).getBitmap().prepareToDraw();
		} else if (drawable instanceof GifDrawable) {
			((GifDrawable) drawable).getFirstFrame().prepareToDraw();
		}
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Returns a new drawable from the constant state when one is available.
	 */
	@NonNull
	@Override
	public final T get() {
		Drawable.ConstantState constantState = drawable.getConstantState();
		if (constantState == null) {
			return drawable;
		}
		else {
			@SuppressWarnings("unchecked")
			T result = (T) constantState.newDrawable();
			return result;
		}
	}
}
