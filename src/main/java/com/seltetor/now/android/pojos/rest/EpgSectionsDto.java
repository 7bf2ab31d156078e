/*
 * Describes one section read from JSON: its name, an endpoint string, its rank and a retry
 * interval in seconds. Unknown keys are dropped on reading, and nulls are omitted on writing.
 */
package com.seltetor.now.android.pojos.rest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EpgSectionsDto {

    @JsonProperty("endpoint")
    private String endpoint;
    @JsonProperty("name")
    private String name;
    /**
     * rank and retryRefreshInSeconds are boxed Integers, so a missing key gives null rather than
     * 0, and callers must handle null before unboxing.
     */
    @JsonProperty("rank")
    private Integer rank;
    @JsonProperty("retryRefreshInSeconds")
    private Integer retryRefreshInSeconds;

    public String getEndpoint() {
        return endpoint;
    }

    public String getName() {
        return name;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getRetryRefreshInSeconds() {
        return retryRefreshInSeconds;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setRetryRefreshInSeconds(Integer retryRefreshInSeconds) {
        this.retryRefreshInSeconds = retryRefreshInSeconds;
    }
}
