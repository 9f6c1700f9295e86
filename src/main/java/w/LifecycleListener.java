/*
 * Registers and unregisters LifecycleEvents receivers; both calls require non-null listeners.
 */
package w;

import androidx.annotation.NonNull;

public interface LifecycleListener {

  void addListener(@NonNull LifecycleEvents listener);

  void removeListener(@NonNull LifecycleEvents listener);
}
