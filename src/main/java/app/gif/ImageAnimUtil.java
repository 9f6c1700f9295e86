package app.gif;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import log.AppLog;

import java.lang.reflect.Method;

/**
 * <p>
 * ImageView animation effect utilities.
 */
public final class ImageAnimUtil {
	
	private static final Method cloneMethod;
	
	static {
		Method m;
		try {
			m = Animation.class.getDeclaredMethod("clone");
			m.setAccessible(true);
		}
		catch (Throwable e) {
			m = null;
			AppLog.warn(e.getMessage(), e);
		}
		cloneMethod = m;
	}

	/**
	 * Hidden constructor.
	 */
	private ImageAnimUtil() {
		super();
	}

	/**
	 * <p>
	 * Set image drawable on given view with animation.
	 * <p>
	 * The animation will try to used cloned version.
	 * 
	 * @param view {@link ImageView}
	 * @param drawable {@link Drawable}
	 * @param animation {@link Animation}
	 */
	public static void setImageWithAnimation(ImageView view, Drawable drawable, Animation animation) {
		view.setImageDrawable(drawable);
		if (cloneMethod != null && animation != null) {
			try {
				Animation animNew = (Animation)cloneMethod.invoke(animation);
				view.startAnimation(animNew);
			}
			catch (Throwable e) {
				view.startAnimation(animation);
			}
		}
		else if (animation != null) {
			view.startAnimation(animation);
		}
	}
	
	/**
	 * Fade in image with generic decelerate interpolator.
	 * 
	 * @param view {@link ImageView}
	 * @param drawable {@link Drawable}
	 */
	public static void fadeInImage(ImageView view, Drawable drawable) {
		final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(300L);
		anim.setInterpolator(new DecelerateInterpolator());
		view.setImageDrawable(drawable);
		view.startAnimation(anim);
	}
}
