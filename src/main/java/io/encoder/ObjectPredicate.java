/*
 * Declares one yes-or-no test over any object, null included.
 */
package io.encoder;

import androidx.annotation.Nullable;

public interface ObjectPredicate {
    boolean matches(@Nullable Object obj);
}
