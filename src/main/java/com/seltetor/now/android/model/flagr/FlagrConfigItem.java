/*
 * Holds one flag entry as a key, a string value and a payload map whose values may be of any type;
 * FlagrResponseItem gathers these entries in a list.
 */
package com.seltetor.now.android.model.flagr;

import java.util.Map;

public class FlagrConfigItem {

    private String flagKey;
    private String flagValue;
    private Map<String, Object> payloadItem;

    public FlagrConfigItem(String flagKey, String flagValue, Map<String, Object> payloadItem) {
        this.flagKey = flagKey;
        this.flagValue = flagValue;
        this.payloadItem = payloadItem;
    }

    public String getFlagKey() {
        return flagKey;
    }

    public String getFlagValue() {
        return flagValue;
    }

    public Map<String, Object> getPayloadItem() {
        return payloadItem;
    }

    public void setFlagKey(String flagKey) {
        this.flagKey = flagKey;
    }

    public void setFlagValue(String flagValue) {
        this.flagValue = flagValue;
    }

    /**
     * Sets the field that getPayloadItem returns; the map reference is stored as given, not
     * copied.
     */
    public void setPayload(Map<String, Object> payloadItem) {
        this.payloadItem = payloadItem;
    }

}
