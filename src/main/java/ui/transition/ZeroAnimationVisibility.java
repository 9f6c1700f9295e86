/*
 * Visibility transition whose appear and disappear animators animate nothing.
 */
package ui.transition;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

public final class ZeroAnimationVisibility extends Visibility {
    @NonNull
    @Override
    public Animator onAppear(@NonNull ViewGroup sceneRoot, @NonNull View view,
                             @Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
        // A single-value ValueAnimator drives no view property, so the transition still gets a
        // non-null animator to run while the view shows with no visible motion.
        return ValueAnimator.ofFloat(0);
    }

    @NonNull
    @Override
    public Animator onDisappear(@NonNull ViewGroup sceneRoot, @NonNull View view,
                                @Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
        // Same empty animator for disappearing views, so they are removed without a fade or move.
        return ValueAnimator.ofFloat(0);
    }
}
