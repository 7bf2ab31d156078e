/*
 * A payload-free event-bus message; the presenter responds by reloading the device list.
 */
package com.seltetor.now.android.presentation.settings.devicemanagement;

import app.events.EventBus;

public class ReloadDeviceManagementEvent implements EventBus.Event {
}
