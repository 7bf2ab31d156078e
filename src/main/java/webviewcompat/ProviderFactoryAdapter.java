package webviewcompat;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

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
        // Every object taken from the factory passes through BoundaryInterfaceReflectionUtil.castToSuppLibClass with the
        // interface it is exposed as.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class,
                factory.getStatics());
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class,
                factory.getWebkitToCompatConverter());
    }

    @Override
    public String[] getSupportedFeatures() {
        // Unlike the other two getters, the feature array is passed through without the cast.
        return factory.getSupportedFeatures();
    }
}
