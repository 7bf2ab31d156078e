/*
 * Extends PairListener with setPresenter, taking an Ad, and setDeviceType, taking a DeviceState.
 */
package app.callback;

import app.listeners.PairListener;

public interface EventListener extends PairListener {
    void setPresenter(Ad presenter);

    void setDeviceType(DeviceState type);
}
