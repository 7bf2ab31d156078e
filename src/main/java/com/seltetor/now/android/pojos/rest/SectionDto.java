/*
 * Binds one section entry from JSON: its name, endpoint and handling type, all plain strings, with
 * unknown keys skipped and null fields left out when written.
 */
package com.seltetor.now.android.pojos.rest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The field annotations alone give the JSON names, so the unannotated getters and setters bind to
 * the same keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionDto {
    @JsonProperty("name")
    private String name;

    @JsonProperty("endpoint")
    private String endpoint;

    @JsonProperty("handlingType")
    private String handlingType;

    public String getEndpoint() {
        return endpoint;
    }

    public String getHandlingType() {
        return handlingType;
    }

    public String getName() {
        return name;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setHandlingType(String handlingType) {
        this.handlingType = handlingType;
    }

    public void setName(String sectionName) {
        this.name = sectionName;
    }
}
