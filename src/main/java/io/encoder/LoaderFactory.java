package io.encoder;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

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
  ModelLoader<T, Y> buildLoader(@NonNull MultiModelLoaderFactory multiFactory);

  /**
   * Releases whatever state the factory holds.
   */
  void release();

}
