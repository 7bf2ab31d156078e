/*
 * An event-bus message carrying one UserDevice; the presenter responds by calling deregisterDevice
 * with that device.
 */
package com.seltetor.now.android.presentation.settings.devicemanagement;

import com.seltetor.now.android.model.UserDevice;

import app.events.EventBus;

public class RemoveDeviceEvent implements EventBus.Event {
    UserDevice deviceToRemove;

    public RemoveDeviceEvent(UserDevice deviceToRemove) {
        this.deviceToRemove = deviceToRemove;
    }

    public UserDevice getDeviceToRemove() {
        return deviceToRemove;
    }
}
