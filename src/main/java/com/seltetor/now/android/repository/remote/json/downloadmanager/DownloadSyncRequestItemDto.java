/*
 * One item of a sync request describing a download's device, id, state, progress and expiry date,
 * meant to be written to JSON. The five-argument constructor is the only way to create it, and the
 * setters let callers change fields before serialization. Jackson reads the values through the
 * getters and writes ultimateExpiryDate with the custom ZonedDateTimeSerializer. Null strings and
 * a null date are left out of the output.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.seltetor.now.android.repository.remote.infrastructure.serialization.ZonedDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.threeten.bp.ZonedDateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadSyncRequestItemDto {

    private String deviceId;
    private String downloadId;
    /**
     * downloadState and progress are primitives, so they are always written, even when their value
     * is 0.
     */
    private int downloadState;
    private int progress;
    /**
     * Jackson joins the field, getter and setter into one property, so this serializer also
     * applies when the value is read through the getter.
     */
    @JsonSerialize(using = ZonedDateTimeSerializer.class)
    private ZonedDateTime ultimateExpiryDate;

    public DownloadSyncRequestItemDto(String deviceId, String downloadId, int downloadState, int progress,
                                      ZonedDateTime ultimateExpiryDate) {
        this.deviceId = deviceId;
        this.downloadId = downloadId;
        this.downloadState = downloadState;
        this.progress = progress;
        this.ultimateExpiryDate = ultimateExpiryDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public int getProgress() {
        return progress;
    }

    public ZonedDateTime getUltimateExpiryDate() {
        return ultimateExpiryDate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUltimateExpiryDate(ZonedDateTime ultimateExpiryDate) {
        this.ultimateExpiryDate = ultimateExpiryDate;
    }
}
