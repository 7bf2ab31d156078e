/*
 * Holds the reply to a download-complete call: download id, played expiry in seconds, ultimate
 * expiry date and download state. The fields carry no @JsonProperty, so the JSON keys must match
 * the field names. Jackson writes into the private fields, which it finds through the getters.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.seltetor.now.android.repository.remote.infrastructure.serialization.ZonedDateTimeDeserializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.threeten.bp.ZonedDateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadCompleteResponseDto {
    private String downloadId;
    /**
     * These are primitive ints, so a missing value reads as 0.
     */
    private int playedExpiryInSeconds;

    /**
     * The expiry date is parsed by the project's ZonedDateTimeDeserializer.
     */
    @JsonDeserialize(using = ZonedDateTimeDeserializer.class)
    private ZonedDateTime ultimateExpiryDate;
    private int downloadState;

    /**
     * Jackson uses this no-argument constructor before filling the fields.
     */
    public DownloadCompleteResponseDto() {

    }

    public DownloadCompleteResponseDto(String downloadId, int playedExpiryInSeconds, ZonedDateTime ultimateExpiryDate, int downloadState) {
        this.downloadId = downloadId;
        this.playedExpiryInSeconds = playedExpiryInSeconds;
        this.ultimateExpiryDate = ultimateExpiryDate;
        this.downloadState = downloadState;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public int getPlayedExpiryInSeconds() {
        return playedExpiryInSeconds;
    }

    public ZonedDateTime getUltimateExpiryDate() {
        return ultimateExpiryDate;
    }
}
