/*
 * Holds the reply to a played request: a download id, an expiry date read through the custom
 * ZonedDateTimeDeserializer, and an integer state. Jackson creates it with the no-arg constructor,
 * while the three-argument constructor lets other code build one directly. JSON properties the
 * class does not know are skipped.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.seltetor.now.android.repository.remote.infrastructure.serialization.ZonedDateTimeDeserializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.threeten.bp.ZonedDateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadPlayedResponseDto {

    private String downloadId;
    @JsonDeserialize(using = ZonedDateTimeDeserializer.class)
    private ZonedDateTime ultimateExpiryDate;
    /**
     * This is a primitive, so a reply without downloadState leaves it 0 rather than null.
     */
    private int downloadState;


    public DownloadPlayedResponseDto() {
    }

    public DownloadPlayedResponseDto(String downloadId, ZonedDateTime ultimateExpiryDate, int downloadState) {
        this.downloadId = downloadId;
        this.ultimateExpiryDate = ultimateExpiryDate;
        this.downloadState = downloadState;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public ZonedDateTime getUltimateExpiryDate() {
        return ultimateExpiryDate;
    }
}
