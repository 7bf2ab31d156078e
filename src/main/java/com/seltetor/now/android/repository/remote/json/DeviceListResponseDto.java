/*
 * Describes a device list reply: the registered devices, plus counts of registrations and
 * de-registrations still available. It extends the base VOD authorisation reply, so errorCode and
 * errorMessage are read through the inherited accessors. Keys with no mapped property are gathered
 * into this class's own map by the any-setter and written back out as top-level keys by the
 * any-getter.
 */
package com.seltetor.now.android.repository.remote.json;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"deviceRegistrations", "availableDeviceDeRegistrations", "availableDeviceRegistrations"})
public class DeviceListResponseDto extends VodAuthorisationBaseResponseDto {

    @JsonProperty("deviceRegistrations")
    private List<DeviceRegistrationDto> deviceRegistration = new ArrayList<>();

    // The count is a boxed Integer, so an absent value stays null and NON_NULL leaves it out when
    // writing.
    @JsonProperty("availableDeviceDeRegistrations")
    private Integer availableDeviceDeRegistrations;

    @JsonProperty("availableDeviceRegistrations")
    private Integer availableDeviceRegistrations;

    // @JsonIgnore keeps the map from being written as a property named additionalProperties; its
    // entries reach JSON only through the any-getter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("availableDeviceRegistrations")
    public Integer getAvailableDeviceRegistrations() {
        return availableDeviceRegistrations;
    }

    @JsonProperty("availableDeviceRegistrations")
    public void setAvailableDeviceRegistrations(Integer integer) {
        this.availableDeviceRegistrations = integer;
    }

    @JsonProperty("availableDeviceDeRegistrations")
    public Integer getAvailableDeviceDeRegistrations() {
        return availableDeviceDeRegistrations;
    }

    @JsonProperty("availableDeviceDeRegistrations")
    public void setAvailableDeviceDeRegistrations(Integer integer) {
        this.availableDeviceDeRegistrations = integer;
    }

    @JsonProperty("deviceRegistrations")
    public List<DeviceRegistrationDto> getDeviceRegistrations() {
        return deviceRegistration;
    }

    @JsonProperty("deviceRegistration")
    public void setDeviceRegistrations(List<DeviceRegistrationDto> deviceRegistration) {
        this.deviceRegistration = deviceRegistration;
    }

    // This overrides the base accessors, so unmapped keys land in this subclass map and the base
    // class's map stays empty for this type.
    @Override
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @Override
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
