package app.callback;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ValueCallback<S> {
    /**
     * Called to deliver the result.
     *
     * @param result The result.
     */
    void accept(S result);
}
