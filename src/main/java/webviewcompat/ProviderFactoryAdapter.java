package webviewcompat;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import boundaryutil.BoundaryReflection;

/**
 * Adapts the WebView provider factory boundary interface.
 */
public class ProviderFactoryAdapter implements ProviderFactory {

    WebViewProviderFactoryBoundaryInterface factory;

    public ProviderFactoryAdapter(WebViewProviderFactoryBoundaryInterface factory) {
        this.factory = factory;
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        // Every object taken from the factory passes through BoundaryReflection.castTo with the
        // interface it is exposed as.
        return BoundaryReflection.castTo(StaticsBoundaryInterface.class,
                factory.getStatics());
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return BoundaryReflection.castTo(WebkitToCompatConverterBoundaryInterface.class,
                factory.getWebkitToCompatConverter());
    }

    @Override
    public String[] getSupportedFeatures() {
        // Unlike the other two getters, the feature array is passed through without castTo.
        return factory.getSupportedFeatures();
    }
}
