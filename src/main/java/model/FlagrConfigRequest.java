/*
 * Built up by calls, then written by Jackson: setSegment fills the segment, null until called, and
 * each addItem appends one entity to the "entities" list in call order.
 */
package model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the flag evaluation request.
 */
public class FlagrConfigRequest {

    @JsonProperty("segment")
    private String segment;

    @JsonProperty("entities")
    private final List<FlagrConfigItemRequest> entities = new ArrayList<>();

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void addItem(FlagrConfigItemRequest item) {
        entities.add(item);
    }
}
