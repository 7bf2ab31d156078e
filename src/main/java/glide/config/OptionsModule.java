package glide.config;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * Base class for a Glide module that can apply options to the {@link GlideBuilder} in addition to
 * registering components.
 */
public abstract class OptionsModule extends ComponentModule {
  /**
   * Subclasses override applyOptions to change the GlideBuilder; the default changes nothing.
   */
  public OptionsModule() {
    // Do nothing.
  }

  /** Apply options to the given {@link GlideBuilder}. */
  public void applyOptions(Context context, GlideBuilder builder) {
    // Do nothing.
  }


  /**
   * Returns whether this module is enabled.
   *
   * <p>By default all modules are enabled.
   */
  public boolean isEnabled() {
    // Modules are enabled unless a subclass overrides this.
    return true;
  }
}
