/*
 * Supplies Glide drawable transitions. Images served from the memory cache appear with no
 * animation, and all others share one lazily built DrawableCrossFadeTransition with the configured
 * duration and cross-fade flag. The Builder defaults to 300 ms with cross-fade off.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    private final boolean crossFade;
    private final int duration;
    private DrawableCrossFadeTransition transition;

    public DrawableCrossFadeFactory(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    /**
     * Created on first use and reused for every later non-cache load, so one factory always hands
     * out the same transition instance.
     */
    private Transition<Drawable> getTransition() {
        if (this.transition == null) {
            this.transition = new DrawableCrossFadeTransition(this.duration, this.crossFade);
        }
        return this.transition;
    }

    @Override
    public Transition<Drawable> create(DataSource dataSource, boolean isFirstResource) {
        // A memory-cache hit gets NoTransition so a cached image shows at once; every other data
        // source gets the shared cross-fade.
        return dataSource == DataSource.MEMORY_CACHE
                ? NoTransition.get() : getTransition();
    }

    public static class Builder {
        private static final int DEFAULT_DURATION = 300;
        private boolean crossFade;
        private final int duration;

        public Builder() {
            this(DEFAULT_DURATION);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(this.duration, this.crossFade);
        }

        public Builder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }
    }
}
