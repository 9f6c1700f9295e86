package io.encoder;

import androidx.annotation.Nullable;

public interface IdSupplier {

  /**
   * Returns an identifier for the underlying data, or <code>null</code> if there is none.
   */
  @Nullable
  String getKey();

}
