// Stand-in for the obfuscated request interface y.Request (decompiled reference) that w.RequestTracker
// tracks; Glide 4.12's com.bumptech.glide.request.Request has no recycle(), so it cannot serve here.
// Only the members RequestTracker calls are declared.
package y;

public interface Request {

    /** Starts the request. */
    void begin();

    /** Stops the request and releases what it holds; it may be begun again later. */
    void clear();

    boolean isRunning();

    boolean isComplete();

    boolean isCleared();

    /** Gives the request back for reuse; it must not be used afterwards. */
    void recycle();
}
