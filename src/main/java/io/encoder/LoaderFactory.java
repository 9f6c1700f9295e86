package io.encoder;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.j_2;
import com.bumptech.glide.load.model.m_2;

/**
 * Builds loaders for a model type and a data type.
 *
 * @param <T> The model type.
 * @param <Y> The data type.
 */
public interface LoaderFactory<T, Y> {

  /**
   * Builds a new loader.
   */
  @NonNull
  j_2<T, Y> buildLoader(@NonNull m_2 multiFactory);

  /**
   * Releases whatever state the factory holds.
   */
  void release();

}
