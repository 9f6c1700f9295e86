package w;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.f_2;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import z.LifecycleTarget;

/**
 * Forwards lifecycle callbacks to registered targets, held with weak keys so unreferenced targets
 * drop out.
 */
public final class TargetTracker implements LifecycleEvents {
	
  private final Set<LifecycleTarget<?>> targets =
      Collections.newSetFromMap(new WeakHashMap<LifecycleTarget<?>, Boolean>());

  public void addTarget(@NonNull LifecycleTarget<?> target) {
    targets.add(target);
  }

  public void removeTarget(@NonNull LifecycleTarget<?> target) {
    targets.remove(target);
  }

  /**
   * Only forgets the targets; no callback is sent to them.
   */
  public void clear() {
    targets.clear();
  }

  @NonNull
  public List<LifecycleTarget<?>> getTargets() {
    return f_2.k(targets);
  }

  @Override
  public void onStart() {
    for (LifecycleTarget<?> target : f_2.k(targets)) {
      target.onStart();
    }
  }

  @Override
  public void onStop() {
    for (LifecycleTarget<?> target : f_2.k(targets)) {
      target.onStop();
    }
  }

  @Override
  public void onDestroy() {
    for (LifecycleTarget<?> target : f_2.k(targets)) {
      target.onDestroy();
    }
  }
}
