package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Handles a result of type S.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ResultHandler<S> {

    /**
     * It is called to handle the result.
     *
     * @param result The result object.
     */
    public abstract void handle(@NonNull S result);

    /**
     * Optional hook; does nothing by default.
     */
    public void onReset() {

    }
}
