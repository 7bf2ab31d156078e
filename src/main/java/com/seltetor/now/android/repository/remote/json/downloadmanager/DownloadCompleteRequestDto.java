/*
 * Request body that sends a single date, written by the project's ZonedDateTimeSerializer.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.seltetor.now.android.repository.remote.infrastructure.serialization.ZonedDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.threeten.bp.ZonedDateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadCompleteRequestDto {

    /**
     * The JSON key is "date", taken from the getter. With NON_NULL, a null date produces an empty
     * object.
     */
    @JsonSerialize(using = ZonedDateTimeSerializer.class)
    private ZonedDateTime date;

    /**
     * This constructor leaves date null, so the body serialises as {}.
     */
    public DownloadCompleteRequestDto() {

    }

    public DownloadCompleteRequestDto(ZonedDateTime dateTime) {
        this.date = dateTime;
    }

    public ZonedDateTime getDate() {
        return date;
    }
}
