/*
 * One successfully synced download as returned by the server, carrying asset details, the owning
 * device, its state, progress, season and episode numbers and an expiry date. Jackson creates it
 * through the default constructor and fills each field through its setter, parsing
 * ultimateExpiryDate with the custom ZonedDateTimeDeserializer. Unknown properties are ignored
 * instead of failing the parse. The NON_NULL rule drops null strings and a null date if the object
 * is written back out.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.seltetor.now.android.repository.remote.infrastructure.serialization.ZonedDateTimeDeserializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.threeten.bp.ZonedDateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadSyncItemResponseDTO {

    private String assetId;
    private String assetPosterImageURL;
    private String assetTitle;
    private String deviceId;
    private String deviceName;
    private String downloadId;
    /**
     * The four int fields are primitives, so any of them missing from the JSON stays 0. A season
     * or episode number of 0 therefore cannot be told apart from an absent one.
     */
    private int downloadState;
    private int episodeNumber;
    private int progress;
    private int seasonNumber;
    /**
     * Only the custom deserializer named here parses this value. If the key is absent, the field
     * stays null.
     */
    @JsonDeserialize(using = ZonedDateTimeDeserializer.class)
    private ZonedDateTime ultimateExpiryDate;

    public String getAssetId() {
        return assetId;
    }

    public String getAssetPosterImageURL() {
        return assetPosterImageURL;
    }

    public String getAssetTitle() {
        return assetTitle;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public int getProgress() {
        return progress;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public ZonedDateTime getUltimateExpiryDate() {
        return ultimateExpiryDate;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAssetPosterImageURL(String assetPosterImageURL) {
        this.assetPosterImageURL = assetPosterImageURL;
    }

    public void setAssetTitle(String assetTitle) {
        this.assetTitle = assetTitle;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setUltimateExpiryDate(ZonedDateTime ultimateExpiryDate) {
        this.ultimateExpiryDate = ultimateExpiryDate;
    }

}
