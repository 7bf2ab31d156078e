/*
 * Holds one item of a download list: asset and device details, expiry date, state, progress,
 * poster URL, and season and episode numbers. The fields carry no @JsonProperty, so JSON keys must
 * match the field names. Jackson writes the private fields, found through the getters, and parses
 * the expiry date with the project's deserializer.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.seltetor.now.android.repository.remote.infrastructure.serialization.ZonedDateTimeDeserializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.threeten.bp.ZonedDateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadItemResponseDto {
    private String assetTitle;
    private String deviceName;
    private String assetId;
    private String downloadId;
    private String deviceId;

    @JsonDeserialize(using = ZonedDateTimeDeserializer.class)
    private ZonedDateTime ultimateExpiryDate;

    /**
     * These are primitive ints, so a missing state, progress, season or episode reads as 0.
     */
    private int downloadState;
    private int progress;

    private String assetPosterImageURL;
    private int seasonNumber;
    private int episodeNumber;

    /**
     * Jackson uses this no-argument constructor before filling the fields.
     */
    public DownloadItemResponseDto() {
    }

    /**
     * This leaves downloadState, progress, seasonNumber and episodeNumber at 0 and
     * assetPosterImageURL null, since none of them is passed in.
     */
    public DownloadItemResponseDto(String assetTitle, String deviceName, String assetId, String downloadId, String deviceId, ZonedDateTime ultimateExpiryDate) {
        this.assetTitle = assetTitle;
        this.deviceName = deviceName;
        this.assetId = assetId;
        this.downloadId = downloadId;
        this.deviceId = deviceId;
        this.ultimateExpiryDate = ultimateExpiryDate;
    }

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
}
