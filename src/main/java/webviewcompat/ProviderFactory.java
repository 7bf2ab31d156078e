package webviewcompat;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/**
 * The WebView provider factory.
 */
public interface ProviderFactory {
    /**
     * Get the {@link StaticsBoundaryInterface} object containing all the static methods and
     * constants.
     * @return the {@link StaticsBoundaryInterface}.
     */
    StaticsBoundaryInterface getStatics();

    /**
     * SettingsConverter uses this converter to turn WebSettings into its boundary form.
     */
    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();

    /**
     * Feature names are returned as an array.
     */
    String[] getSupportedFeatures();
}
