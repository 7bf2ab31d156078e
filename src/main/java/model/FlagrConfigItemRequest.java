package model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * One entity to evaluate the flags for: the device, its segment, and the app version and country
 * as context.
 */
public class FlagrConfigItemRequest {

    @JsonProperty("entityID")
    private final String entityId;

    @JsonProperty("entityType")
    private final String entityType;

    @JsonProperty("entityContext")
    private final Map<String, String> entityContext = new HashMap<>();

    public FlagrConfigItemRequest(String entityId, String entityType, String appVersion, String country) {
        this.entityId = entityId;
        this.entityType = entityType;
        entityContext.put("appVersion", appVersion);
        entityContext.put("country", country);
    }
}
