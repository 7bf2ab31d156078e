/*
 * Request body holding a single date. Jackson writes it through getDate using the custom
 * ZonedDateTimeSerializer, and a null date drops the property entirely.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.seltetor.now.android.repository.remote.infrastructure.serialization.ZonedDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.threeten.bp.ZonedDateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadPlayedRequestDto {

    @JsonSerialize(using = ZonedDateTimeSerializer.class)
    private ZonedDateTime date;

    /**
     * This constructor is the only one and there is no setter, so the date is fixed when the
     * object is created.
     */
    public DownloadPlayedRequestDto(final ZonedDateTime date) {
        this.date = date;
    }

    public ZonedDateTime getDate() {
        return date;
    }
}
