/*
 * Receives the outcome of a font lookup: either a failure reason code, or the Typeface together
 * with whether it resolved synchronously.
 */
package ui.theme;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class FontCallback {

  public abstract void onRetrievalFailed(int reason);

  public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);
}
