/*
 * Receives feature events and lets handlers subscribe, each handler getting a device context and a
 * byte comparator.
 */
package app.request;

import app.device.DeviceContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface FeatureObserver {
    void onEvent(Object event);
    void subscribe(Function2<? super DeviceContext, ? super ByteArrayComparator, Unit> handler);
}
