/*
 * An event-bus message carrying one UserDevice; the presenter responds by calling registerDevice
 * with it.
 */
package com.seltetor.now.android.presentation.settings.devicemanagement;

import com.seltetor.now.android.model.UserDevice;

import app.events.EventBus;

public class AddDeviceEvent implements EventBus.Event {
    UserDevice deviceToRemove;

    public AddDeviceEvent(UserDevice deviceToRemove) {
        this.deviceToRemove = deviceToRemove;
    }

    public UserDevice getDeviceToAdd() {
        return deviceToRemove;
    }
}
