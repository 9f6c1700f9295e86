package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.transition.DrawableCrossFadeFactory;
import app.transition.TransitionFactory;

import com.bumptech.glide.j_2;

/**
 * <p>
 * A set of options to apply to a Glide request, specifically for {@code Drawable} transitions.
 *
 * @see j_2
 */
public final class DrawableRequestOptions extends j_2<DrawableRequestOptions, Drawable> {
	
	/**
	 * Returns a {@link DrawableRequestOptions} object with the given {@link TransitionFactory} set.
	 *
	 * @param transitionFactory The factory to use.
	 */
	@NonNull
	public static DrawableRequestOptions withTransitionFactory(@NonNull TransitionFactory<Drawable> transitionFactory) {
		return new DrawableRequestOptions().f(transitionFactory);
	}

	/**
	 *  Returns a {@link DrawableRequestOptions} object with the {@link TransitionFactory} set to
	 *  {@link DrawableCrossFadeFactory} with the default duration and animation.
	 */
	@NonNull
	public static DrawableRequestOptions withCrossFade() {
		return new DrawableRequestOptions().useCrossFade();
	}
	
	/**
	 * Returns a {@link DrawableRequestOptions} object with the {@link TransitionFactory} set to
	 * {@link DrawableCrossFadeFactory} with the given duration and the default animation.
	 *
	 * @param duration The duration in milliseconds of the animation.
	 */
	@NonNull
	public static DrawableRequestOptions withCrossFadeDuration(int duration) {
		return new DrawableRequestOptions().useCrossFadeDuration(duration);
	}

	/**
	 * Returns a {@link DrawableRequestOptions} object with the {@link TransitionFactory} set to the
	 * {@link DrawableCrossFadeFactory} built by the given {@link DrawableCrossFadeFactory.Builder}.
	 *
	 * @param builder The {@code DrawableCrossFadeFactory.Builder} to use.
	 */
	@NonNull
	public static DrawableRequestOptions withBuilder(@NonNull DrawableCrossFadeFactory.Builder builder) {
		return new DrawableRequestOptions().useBuilder(builder);
	}
	
	/**
	 * Returns a {@link DrawableRequestOptions} object with the {@link TransitionFactory} set to the given
	 * {@link DrawableCrossFadeFactory}.
	 *
	 * @param crossFadeFactory The {@code DrawableCrossFadeFactory} to use.
	 */
	@NonNull
	public static DrawableRequestOptions withCrossFadeFactory(@NonNull DrawableCrossFadeFactory crossFadeFactory) {
		return new DrawableRequestOptions().useCrossFadeFactory(crossFadeFactory);
	}

	/**
	 * Sets the {@link TransitionFactory} to {@link DrawableCrossFadeFactory} with the
	 * default duration and animation.
	 */
	@NonNull
	public DrawableRequestOptions useCrossFade() {
		return useBuilder(new DrawableCrossFadeFactory.Builder());
	}
	
	/**
	 * Sets the {@link TransitionFactory} to {@link DrawableCrossFadeFactory} with the
	 * default animation and the given duration.
	 *
	 * @param duration The duration in milliseconds that the animation should take.
	 */
	@NonNull
	public DrawableRequestOptions useCrossFadeDuration(int duration) {
		return useBuilder(new DrawableCrossFadeFactory.Builder(duration));
	}
	
	/**
	 * Sets the {@link TransitionFactory} to the factory built by the given {@link DrawableCrossFadeFactory.Builder}.
	 *
	 * @param builder The builder to use to construct the factory.
	 */
	@NonNull
	public DrawableRequestOptions useBuilder(@NonNull DrawableCrossFadeFactory.Builder builder) {
		return useCrossFadeFactory(builder.build());
	}
	
	/**
	 * Sets the {@link TransitionFactory} to the given {@link DrawableCrossFadeFactory}.
	 *
	 * @param crossFadeFactory The {@code DrawableCrossFadeFactory} to use.
	 */
	@NonNull
	public DrawableRequestOptions useCrossFadeFactory(@NonNull DrawableCrossFadeFactory crossFadeFactory) {
		return f(crossFadeFactory);
	}
}
