/*
 * Read-only Jackson model of one registered device; Jackson fills the private fields from their
 * annotated keys and ignores any other key.
 */
package com.seltetor.now.android.repository.remote.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One device registered to the user: its id, name, type and registration status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeviceRegistrationDto {

    @JsonProperty("deviceId")
    private String deviceId;

    /**
     * The JSON key is "deviceName" while the field and getter use name, so renaming the field does
     * not change the key.
     */
    @JsonProperty("deviceName")
    private String name;

    @JsonProperty("deviceType")
    private String type;

    @JsonProperty("status")
    private String status;

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
