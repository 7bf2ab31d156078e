package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.seltetor.now.android.repository.remote.infrastructure.serialization.ZonedDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import o60.s_2;

/**
 * Only ever written: with no no-arg constructor Jackson cannot build it from JSON. A null date
 * drops the field from the body.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadPlayedRequestDto {

    @JsonSerialize(using = ZonedDateTimeSerializer.class)
    private s_2 date;

    public DownloadPlayedRequestDto(final s_2 date) {
        this.date = date;
    }

    public s_2 getDate() {
        return date;
    }
}
