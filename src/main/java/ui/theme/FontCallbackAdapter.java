/*
 * Adapts FontCallback to a TypefaceConsumer. A retrieved font is passed on, while a failed lookup
 * passes on the fallback Typeface given at construction. Once cancel() has been called, neither
 * callback delivers anything.
 */
package ui.theme;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class FontCallbackAdapter extends FontCallback {
  private final TypefaceConsumer consumer;
  private final Typeface typeface;
  /**
   * Set only by cancel and never cleared. It is read by applyIfActive before each delivery.
   */
  private boolean cancelled;

  public FontCallbackAdapter(TypefaceConsumer consumer, Typeface typeface) {
    this.typeface = typeface;
    this.consumer = consumer;
  }

  private void applyIfActive(Typeface newTypeface) {
    if (!cancelled) {
      consumer.accept(newTypeface);
    }
  }

  @Override
  public void onRetrievalFailed(int reason) {
    applyIfActive(typeface);
  }

  @Override
  public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
    applyIfActive(typeface);
  }

  public void cancel() {
    cancelled = true;
  }

  public interface TypefaceConsumer {
    void accept(Typeface typeface);
  }
}
