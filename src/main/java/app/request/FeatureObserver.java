package app.request;

import app.device.DeviceContext;

import k10.a0_2;

import w10.p_2;

public interface FeatureObserver {
    void onEvent(Object event);
    /**
     * Registers a handler that receives a device context and a comparator.
     */
    void subscribe(p_2<? super DeviceContext, ? super ByteArrayComparator, a0_2> handler);
}
