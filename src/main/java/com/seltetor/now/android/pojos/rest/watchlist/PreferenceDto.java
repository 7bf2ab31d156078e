/*
 * Holds an item's watchlist state and the endpoint for toggling it, read from JSON by Jackson with
 * unknown keys ignored and null fields left out when written.
 */
package com.seltetor.now.android.pojos.rest.watchlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreferenceDto {
    /**
     * This is a primitive, so a missing key leaves it false, and NON_NULL never drops it from the
     * output.
     */
    @JsonProperty("isWatchlistItem")
    private boolean isWatchlistItem;

    @JsonProperty("watchlistToggleEndpoint")
    private String watchlistToggleEndpoint;

    public String getWatchlistToggleEndpoint() {
        return watchlistToggleEndpoint;
    }

    public boolean isWatchlistItem() {
        return isWatchlistItem;
    }

    public void setWatchlistItem(boolean watchlistItem) {
        this.isWatchlistItem = watchlistItem;
    }

    public void setWatchlistToggleEndpoint(String watchlistToggleEndpoint) {
        this.watchlistToggleEndpoint = watchlistToggleEndpoint;
    }
}
