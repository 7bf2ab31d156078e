package session;

import com.facebook.internal.AttributionIdentifiers;

import java.util.ArrayList;
import java.util.List;

/**
 * The events logged for one access token, in the order they were added, with the attribution ids
 * and the device id they are sent with.
 */
class EventQueue {

    private final AttributionIdentifiers attributionIdentifiers;
    private final String deviceId;
    private final List<LoggedEvent> events = new ArrayList<>();

    EventQueue(AttributionIdentifiers attributionIdentifiers, String deviceId) {
        this.attributionIdentifiers = attributionIdentifiers;
        this.deviceId = deviceId;
    }

    synchronized void addEvent(LoggedEvent event) {
        events.add(event);
    }

    synchronized int getEventCount() {
        return events.size();
    }
}
