// Stand-in for androidx.media3:media3-datasource-cronet 1.4.1 (CronetUtil), which the registry
// does not serve at that version. Builds an engine from the first enabled Cronet provider found,
// or returns null when none can build one (no provider or native library here).
package androidx.media3.datasource.cronet;

import android.content.Context;

import androidx.annotation.Nullable;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetProvider;

public final class CronetUtil {

  private CronetUtil() {}

  @Nullable
  public static CronetEngine buildCronetEngine(
      Context context, @Nullable String userAgent, boolean preferGooglePlayServices) {
    for (CronetProvider provider : CronetProvider.getAllProviders(context)) {
      if (!provider.isEnabled()) {
        continue;
      }
      try {
        CronetEngine.Builder builder = provider.createBuilder();
        if (userAgent != null) {
          builder.setUserAgent(userAgent);
        }
        return builder.build();
      } catch (RuntimeException | UnsatisfiedLinkError e) {
        // Try the next provider.
      }
    }
    return null;
  }
}
