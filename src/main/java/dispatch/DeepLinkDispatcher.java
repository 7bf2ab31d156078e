package dispatch;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;

import java.util.Arrays;

import app.resources3.DeepLinkRegistry;

/**
 * DeepLinkDispatch delegate over the app's two route tables; the annotated screens' routes are
 * tried first.
 */
public final class DeepLinkDispatcher extends BaseDeepLinkDelegate {
    public DeepLinkDispatcher(RegistryLoader registryLoader, DeepLinkRegistry deepLinkRegistry) {
        super(Arrays.asList(registryLoader, deepLinkRegistry));
    }
}
