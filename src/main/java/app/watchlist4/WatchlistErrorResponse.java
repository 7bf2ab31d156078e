/*
 * Jackson model of a watchlist error body, holding an error code and a reason. WatchlistRepository
 * turns a non-empty reason into a WatchlistError.
 */
package app.watchlist4;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WatchlistErrorResponse {

    @JsonProperty("errorCode")
    private String errorCode;

    @JsonProperty("reason")
    private String reason;

    public String getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return reason;
    }
}
