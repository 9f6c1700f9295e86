/*
 * Callbacks for start, stop and destroy, forwarded to tracked objects.
 */
package w;

public interface LifecycleEvents {

  void onStart();

  void onStop();

  void onDestroy();
}
