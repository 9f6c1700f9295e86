package ui.transition;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 可视化动画器，用于指定入场和退场时的动画效果
 */
public interface VisibilityAnimator {
    /**
     * 创建入场动画
     */
    @Nullable
    Animator createAppearAnimator(@NonNull ViewGroup decor, @NonNull View overlay);

    /**
     * 创建退场动画
     */
    @Nullable
    Animator createDisappearAnimator(@NonNull ViewGroup decor, @NonNull View overlay);
}
