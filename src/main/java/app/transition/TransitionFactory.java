/*
 * Chooses a Glide Transition from where a resource came from.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public interface TransitionFactory<R> {
    Transition<R> create(DataSource dataSource, boolean isFirstResource);
}
