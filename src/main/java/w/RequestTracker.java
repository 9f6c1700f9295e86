/*
 * Tracks requests and starts, pauses, restarts or clears them as a group. Every request sits in a
 * weakly keyed set, while those stopped by a pause are also held strongly in pendingRequests until
 * resume or clear. The isPaused flag decides whether newly run or restarted requests begin at once
 * or wait.
 */
package w;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import y.Request;

public class RequestTracker {
  private static final String logTag = "RequestTracker";
  /**
   * Weak keys let a request be garbage collected once nothing else references it.
   */
  private final Set<Request> requests =
      Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());

  private final List<Request> pendingRequests = new ArrayList<>();

  private boolean isPaused;

  public void runRequest(@NonNull Request request) {
    requests.add(request);
    if (!isPaused) {
      request.begin();
    } else {
      request.clear();
      pendingRequests.add(request);
    }
  }

  public void clearRequests() {
    // Loops iterate over a snapshot, so removals during the loop do not disturb iteration.
    for (Request request : Util.getSnapshot(requests)) {
      clearRequest(request, false );
    }
    pendingRequests.clear();
  }

  public boolean isPaused() {
    return isPaused;
  }

  public void pauseRequests() {
    isPaused = true;
    for (Request request : Util.getSnapshot(requests)) {
      // Complete requests are cleared here too, releasing their results; pauseRunningRequests
      // leaves them untouched.
      if (request.isRunning() || request.isComplete()) {
        request.clear();
        pendingRequests.add(request);
      }
    }
  }

  public void pauseRunningRequests() {
    isPaused = true;
    for (Request request : Util.getSnapshot(requests)) {
      if (request.isRunning()) {
        request.clear();
        pendingRequests.add(request);
      }
    }
  }

  public void restartRequests() {
    for (Request request : Util.getSnapshot(requests)) {
      if (!request.isComplete() && !request.isCleared()) {
        request.clear();
        if (!isPaused) {
          request.begin();
        } else {
          pendingRequests.add(request);
        }
      }
    }
  }

  public void resumeRequests() {
    isPaused = false;
    for (Request request : Util.getSnapshot(requests)) {
      // Begins every request that is neither complete nor already running, including ones that
      // were never queued as pending.
      if (!request.isComplete() && !request.isRunning()) {
        request.begin();
      }
    }
    pendingRequests.clear();
  }

  public boolean clearAndRemoveRequest(@Nullable Request request) {
    return clearRequest(request, true );
  }

  private boolean clearRequest(@Nullable Request request, boolean removed) {
    if (request == null) {
      return true;
    }
    boolean isOwnedByUs = requests.remove(request);
    // A request counts as owned if it was in either collection; only owned requests are cleared,
    // and recycled too when removing, while null reports true.
    isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
    if (isOwnedByUs) {
      request.clear();
      if (removed) {
        request.recycle();
      }
    }
    return isOwnedByUs;
  }

  @VisibleForTesting
  public void addRequest(Request request) {
    requests.add(request);
  }

  @Override
  public String toString() {
    return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
  }
}
