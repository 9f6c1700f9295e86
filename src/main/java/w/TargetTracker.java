package w;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Util;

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
    return Util.getSnapshot(targets);
  }

  @Override
  public void onStart() {
    for (LifecycleTarget<?> target : Util.getSnapshot(targets)) {
      target.onStart();
    }
  }

  @Override
  public void onStop() {
    for (LifecycleTarget<?> target : Util.getSnapshot(targets)) {
      target.onStop();
    }
  }

  @Override
  public void onDestroy() {
    for (LifecycleTarget<?> target : Util.getSnapshot(targets)) {
      target.onDestroy();
    }
  }
}
