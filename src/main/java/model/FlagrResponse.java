/*
 * Jackson fills entries from "evaluationResults" and skips unknown properties; getEntries returns
 * that list itself, which is null when the property was absent.
 */
package model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer to the flag evaluation request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlagrResponse {

    @JsonProperty("evaluationResults")
    private List<FlagrConfigEntry> entries;

    public List<FlagrConfigEntry> getEntries() {
        return entries;
    }
}
