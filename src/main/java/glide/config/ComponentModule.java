package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Base class for a Glide module that needs to be notified of Glide component registration calls.
 */
public abstract class ComponentModule {
  /**
   * Subclasses override registerComponents to add to the Registry; the default registers nothing.
   */
  public ComponentModule() {
    // Do nothing.
  }

  /**
   * Register components with the given {@link Registry}.
   */
  public void registerComponents(
      Context context,
      Glide glide,
      Registry registry) {
    // Do nothing.
  }
}
