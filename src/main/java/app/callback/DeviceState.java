package app.callback;

/**
 * The device state handed to an EventListener.
 */
public class DeviceState {
}
