package app.transition;

import com.bumptech.glide.request.transition.d_2;

public interface TransitionFactory<R> {
    d_2<R> create(com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource);
}
