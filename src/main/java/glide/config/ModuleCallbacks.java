package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * An interface for implementing a Glide module that applies options and is notified of Glide
 * component registration calls.
 */
@Deprecated
public interface ModuleCallbacks {
  /** Apply options to the given {@link GlideBuilder}. */
  void applyOptions(Context context, GlideBuilder builder);


  /** Register components with the given {@link Registry}. */
  void registerComponents(
      Context context, Glide glide, Registry registry);
}
