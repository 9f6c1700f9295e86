// Stand-in for the obfuscated target interface z.LifecycleTarget (decompiled reference): a load target
// of result type R that receives its owner's lifecycle callbacks. Only the members w.TargetTracker
// calls are declared.
package z;

public interface LifecycleTarget<R> {

    void onStart();

    void onStop();

    void onDestroy();
}
