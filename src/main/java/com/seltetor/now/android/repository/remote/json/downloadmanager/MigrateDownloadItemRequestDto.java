/*
 * One download to migrate, described by asset id, genref, state, progress and expiry date. It is
 * built with the default constructor and setters and then written out by Jackson. Null strings and
 * a null expiry date are dropped from the JSON, while the two ints are always sent, as 0 if never
 * set.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.seltetor.now.android.repository.remote.infrastructure.serialization.ZonedDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.threeten.bp.ZonedDateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MigrateDownloadItemRequestDto {

    private String assetId;
    private int downloadState;
    /**
     * The JSON key is expiryDate, not the ultimateExpiryDate used by the sync DTOs. The value goes
     * through the custom ZonedDateTimeSerializer.
     */
    @JsonSerialize(using = ZonedDateTimeSerializer.class)
    private ZonedDateTime expiryDate;
    private String genref;
    private int progress;


    public String getAssetId() {
        return assetId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public ZonedDateTime getExpiryDate() {
        return expiryDate;
    }

    public String getGenref() {
        return genref;
    }

    public int getProgress() {
        return progress;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setExpiryDate(ZonedDateTime expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setGenref(String genref) {
        this.genref = genref;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
