package analytics.context;

import java.util.Map;

import app.device.DeviceContext;

/**
 * Service interface for application tracking.
 */
public interface TrackingService {
    /** Track an event with properties */
    void track(String eventName, Map<String, ? extends Object> properties);

    /** Get properties for the given name */
    Map<String, Object> getProperties(String name);

    /** Get device info for context */
    DeviceContext getContext();
}
