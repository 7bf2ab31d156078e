package app.signature;

import com.bumptech.glide.load.Options;

/**
 * Generates a string key for a model.
 */
public interface KeyGenerator<T> {
  /**
   * Generates the key for the given model.
   */
  String generateKey(T model, Options options);
}
