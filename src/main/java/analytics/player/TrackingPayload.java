/*
 * Holds one tracking event's name, category, action and parameter map, all set once in the
 * constructor and read back through getters.
 */
package analytics.player;

import java.util.HashMap;

public class TrackingPayload {
    private final String eventName;
    private final String category;
    private final String action;
    private final HashMap<String, Object> params;

    /**
     * The raw HashMap parameter is accepted unchecked, so key and value types are not verified
     * when the payload is built.
     */
    public TrackingPayload(String eventName, String category, String action, HashMap params) {
        this.eventName = eventName;
        this.category = category;
        this.action = action;
        // Stores the caller's map reference, which getParams returns as is, so later changes
        // through either reference show up in both.
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCategory() {
        return category;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public String getAction() {
        return action;
    }
}
