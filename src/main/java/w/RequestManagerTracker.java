/*
 * Supplies a non-null set of Glide RequestManager instances for traversal.
 */
package w;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;

import java.util.Set;

public interface RequestManagerTracker {

  @NonNull
  Set<RequestManager> getRequestManagers();
}
