/*
 * Jackson fills it from one evaluation result, ignoring unknown properties; since there are only
 * getters, the private fields are set through their annotated names.
 */
package model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * One evaluated flag: its key, the variant chosen and the variant's attached payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlagrConfigEntry {

    @JsonProperty("flagKey")
    private String flagKey;

    /**
     * Read from the JSON property "variantKey", so the Java name and the wire name differ.
     */
    @JsonProperty("variantKey")
    private String flagValue;

    @JsonProperty("variantAttachment")
    private Map<String, Object> payloadItem;

    public String getFlagKey() {
        return flagKey;
    }

    public String getFlagValue() {
        return flagValue;
    }

    public Map<String, Object> getPayloadItem() {
        return payloadItem;
    }
}
