/*
 * Binds one media asset from JSON: its item id, whether it may be downloaded or streamed, its size
 * in kilobytes, its URL and a list of time codes, with extra keys kept in a map. Video reads
 * getDownloadable from each asset to decide whether the video can be downloaded. Video's hashCode
 * hashes each asset through the hashCode here.
 */
package com.seltetor.now.android.pojos.rest;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"manItemId", "downloadable", "streamable", "fileSizeInKiloBytes", "url", "timeCodes" })
public class VideoAssetDto {

    @JsonProperty("manItemId")
    private String manItemId;
    // These are primitive flags: a missing key leaves them false, and NON_NULL never drops them on
    // output, so both are always written.
    @JsonProperty("downloadable")
    private boolean downloadable;
    @JsonProperty("streamable")
    private boolean streamable;
    // A Long wrapper, so an absent size stays null and is then left out of the JSON, unlike the
    // flags above.
    @JsonProperty("fileSizeInKiloBytes")
    private Long fileSizeInKiloBytes;
    @JsonProperty("url")
    private String url;
    // The JSON key is timeCodes although the field is named timeCodeDtos; the getter and setter
    // carry the same key, so all three bind together.
    @JsonProperty("timeCodes")
    private ArrayList<TimeCodesDto> timeCodeDtos;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Combines all six bound values with the 31 multiplier, nulls as 0 and each true flag as 1,
    // leaving additionalProperties out; the time code list hashes element by element through
    // TimeCodesDto. With only downloadable true and everything else null or false, the result is
    // 31^4 = 923,521, since the 1 from downloadable is multiplied by 31 in each of the four later
    // steps.
    @Override
    public int hashCode() {
        int result = manItemId != null ? manItemId.hashCode() : 0;
        result = 31 * result + (downloadable ? 1 : 0);
        result = 31 * result + (streamable ? 1 : 0);
        result = 31 * result + (fileSizeInKiloBytes != null ? fileSizeInKiloBytes.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (timeCodeDtos != null ? timeCodeDtos.hashCode() : 0);
        return result;
    }

    /**
     * 
     * @return The manItemId
     */
    @JsonProperty("manItemId")
    public String getManItemId() {
        return manItemId;
    }

    /**
     * 
     * @param manItemId
     *            The manItemId
     */
    @JsonProperty("manItemId")
    public void setManItemId(String manItemId) {
        this.manItemId = manItemId;
    }

    /**
     * 
     * @return The downloadable
     */
    @JsonProperty("downloadable")
    public boolean getDownloadable() {
        return downloadable;
    }

    /**
     * 
     * @param downloadable
     *            The downloadable
     */
    @JsonProperty("downloadable")
    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    /**
     * 
     * @return The streamable
     */
    @JsonProperty("streamable")
    public boolean getStreamable() {
        return streamable;
    }

    /**
     * 
     * @param streamable
     *            The streamable
     */
    @JsonProperty("streamable")
    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }

    /**
     * 
     * @return The fileSizeInKiloBytes
     */
    @JsonProperty("fileSizeInKiloBytes")
    public Long getFileSizeInKiloBytes() {
        return fileSizeInKiloBytes;
    }

    /**
     * 
     * @param fileSizeInKiloBytes
     *            The fileSizeInKiloBytes
     */
    @JsonProperty("fileSizeInKiloBytes")
    public void setFileSizeInKiloBytes(Long fileSizeInKiloBytes) {
        this.fileSizeInKiloBytes = fileSizeInKiloBytes;
    }

    /**
     * 
     * @return The url
     */
    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *            The url
     */
    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 
     * @return The timeCodes
     */
    @JsonProperty("timeCodes")
    public ArrayList<TimeCodesDto> getTimeCodes() {
        return timeCodeDtos;
    }

    /**
     * 
     * @param timeCodeDtos
     *            The timeCodes
     */
    @JsonProperty("timeCodes")
    public void setTimeCodes(ArrayList<TimeCodesDto> timeCodeDtos) {
        this.timeCodeDtos = timeCodeDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each key with no matching property, so extra keys are kept instead of
    // skipped; a repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
