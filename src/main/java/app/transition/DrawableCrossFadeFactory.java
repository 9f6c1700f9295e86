package app.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.d_2;

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    private final boolean crossFade;
    private final int duration;
    private com.bumptech.glide.request.transition.b_2 transition;

    public DrawableCrossFadeFactory(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    private d_2<Drawable> getTransition() {
        if (this.transition == null) {
            this.transition = new com.bumptech.glide.request.transition.b_2(this.duration, this.crossFade);
        }
        return this.transition;
    }

    @Override
    public d_2<Drawable> create(com.bumptech.glide.load.a_2 dataSource, boolean z) {
        return dataSource == com.bumptech.glide.load.a_2.MEMORY_CACHE
                ? com.bumptech.glide.request.transition.c_2.b() : getTransition();
    }

    public static class Builder {
        private static final int DEFAULT_DURATION = 300;
        private boolean crossFade;
        private final int duration;

        public Builder() {
            this(300);
        }

        public Builder(int i) {
            this.duration = i;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(this.duration, this.crossFade);
        }

        public Builder setCrossFade(boolean z) {
            this.crossFade = z;
            return this;
        }
    }
}
