/*
 * Jackson model of the watchlist info response. Its JSON "preferences" object maps to a
 * PreferenceDto, and unknown properties are ignored.
 */
package app.watchlist4;

import com.seltetor.now.android.pojos.rest.watchlist.PreferenceDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WatchlistPreferenceResponse {

    @JsonProperty("preferences")
    private PreferenceDto preferenceDto;

    public PreferenceDto getPreferenceDto() {
        return preferenceDto;
    }
}
