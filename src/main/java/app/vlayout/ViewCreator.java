/*
 * Callback that builds a View for a given Context on demand.
 */
package app.vlayout;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public interface ViewCreator {
    View createView(@NonNull Context context);
}
