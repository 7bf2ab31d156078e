/*
 * Holds one catalog video as Jackson maps it from JSON, and derives display values from the raw
 * fields. flattenFields walks the assets, images, dates, participants and channels and caches the
 * results in the fields that carry no @JsonProperty. getDirectors, getStarring,
 * getDownloadSizeBytes, getExpiryDateTime, getStreamingURL and getReadableDownloadSizeFormatted
 * call it first, so callers need no set call order. The image URL getters and getProgramId each
 * cache their own value lazily. The fieldsFlattened flag is only ever set to true, so changing
 * assets, participants, dates or channels after the first flatten does not refresh the derived
 * values.
 */
package com.seltetor.now.android.pojos.rest.catalog;

import android.text.TextUtils;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.pojos.rest.ChannelMetaDto;
import com.seltetor.now.android.pojos.rest.ImageListDto;
import com.seltetor.now.android.pojos.rest.ImageTypes;
import com.seltetor.now.android.pojos.rest.VideoAssetDto;
import com.seltetor.now.android.pojos.rest.VideoCategorisationDto;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.base.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.threeten.bp.ZonedDateTime;

import app.ads.FileUtils;
import app.ads.DateFormatter;

/**
 * With the any-setter below, keys that match no property are stored in additionalProperties
 * instead of being dropped. NON_NULL leaves null fields out when the object is written back to
 * JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VideoDto implements Comparable<VideoDto> {

    @JsonProperty("id")
    private String id;
    @JsonProperty("programId")
    private String programId;
    @JsonProperty("airDate")
    private String airDate;
    @JsonProperty("manItemId")
    private String manItemId;
    @JsonProperty("pageViews")
    private Integer pageViews;
    @JsonProperty("displayTitle")
    private String displayTitle;
    @JsonProperty("displayItemTitle")
    private String displayItemTitle;
    @JsonProperty("displayItemDetailedTitle")
    private String displayItemDetailedTitle;
    @JsonProperty("title")
    private String title;
    @JsonProperty("synopsis")
    private String synopsis;
    @JsonProperty("startDateTime")
    private String startDateTime;
    @JsonProperty("expiryDateTime")
    private String expiryDateTime;
    @JsonProperty("yearOfRelease")
    private Integer yearOfRelease;
    @JsonProperty("seasonNumber")
    private Integer seasonNumber;
    /**
     * The JSON key seasonEpisode is read into the episode field.
     */
    @JsonProperty("seasonEpisode")
    private Integer episode;
    @JsonProperty("displayAirdate")
    private String displayAirdate;
    @JsonProperty("ratingAdvisory")
    private String ratingAdvisory;
    /**
     * The JSON key restrictionRating fills this object, which getPgRating reads for the age part
     * of the rating text.
     */
    @JsonProperty("restrictionRating")
    private AgeRestrictionDto ageRestriction;
    @JsonProperty("shortSynopsis")
    private String shortSynopsis;
    @JsonProperty("genRef")
    private String genRefId;
    @JsonProperty("adTag")
    private String adTag;
    @JsonProperty("adRequest")
    private AdRequestModel adRequest;

    @JsonProperty("durationInSeconds")
    private Integer durationInSeconds;

    @JsonProperty("channels")
    private List<ChannelMetaDto> channelMeta;

    /**
     * Final and never reassigned, so it is never null. flattenFields reads it to build the
     * directors and starring strings.
     */
    @JsonProperty("participants")
    private final List<ParticipantDto> participantList = new ArrayList<>();

    @JsonProperty("videoAssets")
    private List<VideoAssetDto> videoAssets = new ArrayList<>();

    @JsonProperty("categorisations")
    private List<VideoCategorisationDto> categorisations = new ArrayList<>();

    @JsonProperty("images")
    private ImageListDto images;
    @JsonProperty("displayItemDetails")
    private String displayItemDetails;

    /**
     * Guard for flattenFields: once true, every later call returns at once.
     */
    private boolean fieldsFlattened;

    private String directors;
    private String starring;
    private String channelId;
    /**
     * Size in bytes converted from the asset's kilobytes, or 0 when no downloadable asset gives a
     * size.
     */
    private long downloadSizeBytes;

    /**
     * Lazily cached image URLs. Each stays null until its getter finds a non-empty size.
     */
    private String billboardImageURL;
    private String posterImageUrl;
    private String heroImageUrl;
    private String playImageUrl;
    /**
     * Parsed forms of startDateTime and expiryDateTime. They are set only by flattenFields or
     * setExpiryDateTimeObject, and isExpired reads the expiry one.
     */
    private ZonedDateTime startDateTimeObject;
    private ZonedDateTime expiryDateTimeObject;
    /**
     * Null means not yet computed. flattenFields can only set it to true; isDownloadable fills in
     * false when no asset is downloadable.
     */
    private Boolean downloadable = null;
    private String streamingURL;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    // Derives the cached fields (assets, images, dates, cast and channel) once.
    public void flattenFields() {
        // Makes repeated calls cheap, since many getters call this method first.
        if (fieldsFlattened) {
            return;
        }

        // Later assets overwrite earlier ones: the last downloadable asset sets the size, and the
        // last streamable one sets streamingURL and manItemId.
        for (VideoAssetDto asset : getVideoAssets()) {
            if (asset.getDownloadable()) {
                downloadable = true;
                if (asset.getFileSizeInKiloBytes() != null) {
                    // The asset reports kilobytes, so for example 2048 KB becomes 2048 × 1024 =
                    // 2,097,152 bytes.
                    downloadSizeBytes = asset.getFileSizeInKiloBytes() * 1024;
                } else {
                    // A downloadable asset without a size resets the total to 0, and
                    // getReadableDownloadSizeFormatted then returns null.
                    downloadSizeBytes = 0;
                }
            }

            if (asset.getStreamable()) {
                streamingURL = asset.getUrl();
                manItemId = asset.getManItemId();
            }
        }

        // The getters are called only to fill their caches. The hero image is not warmed here, so
        // toString shows heroImageUrl only after getHeroImageUrl has run.
        if (images != null) {
            getBillboardImageURL();
            getPosterImageUrl();
            getPlayImageUrl();
        }

        if (startDateTime != null) {
            // If parseDate returns null, the current time is used instead.
            startDateTimeObject = DateFormatter.parseDate(startDateTime);
            if (startDateTimeObject == null) {
                startDateTimeObject = ZonedDateTime.now();
            }
        }

        if (expiryDateTime != null) {
            // The same current-time fallback as for the start date. An expiry replaced this way
            // makes isExpired true right after flattening.
            expiryDateTimeObject = DateFormatter.parseDate(expiryDateTime);
            if (expiryDateTimeObject == null) {
                expiryDateTimeObject = ZonedDateTime.now();
            }
        }

        if (ratingAdvisory != null) {
            // Commas are removed from the stored value. getPgRating removes them again, so its
            // output does not depend on flattening having run.
            ratingAdvisory = ratingAdvisory.replace(",", "");
        }
        List<String> starringDescriptors = new ArrayList<>();
        List<String> directorsDescriptors = new ArrayList<>();
        String participantRole;
        String participantDescription;
        // Participants that are null or have an empty role are skipped. The same goes for a
        // matching participant with an empty description, so blank entries never reach the joined
        // strings.
        if (participantList != null) {
            for (ParticipantDto participant : participantList) {
                if (participant == null) {
                    continue;
                }
                participantRole = participant.getRole();
                if (TextUtils.isEmpty(participantRole)) {
                    continue;
                }
                // Lowercased so the check against STARRING_ROLES matches whatever case the role
                // arrived in.
                participantRole = participantRole.toLowerCase();
                if ("director".equalsIgnoreCase(participantRole)) {
                    participantDescription = participant.getParticipantDescription();
                    if (!TextUtils.isEmpty(participantDescription)) {
                        directorsDescriptors.add(participantDescription);
                    }
                }
                // This check is separate from the director check, so one participant can add to
                // both lists if its role matches both.
                if (ParticipantDto.STARRING_ROLES.contains(participantRole)) {
                    participantDescription = participant.getParticipantDescription();
                    if (!TextUtils.isEmpty(participantDescription)) {
                        starringDescriptors.add(participantDescription);
                    }
                }
            }
        }

        // The join puts no space after the comma: for example two descriptions A and B give "A,B".
        // An empty list gives an empty string, not null.
        starring = TextUtils.join(",", starringDescriptors);
        directors = TextUtils.join(",", directorsDescriptors);
        // Only the first channel is used.
        channelId = flattenChannelId();
        // Set last, so an exception earlier in the method leaves the flag false and the next
        // getter call tries again.
        fieldsFlattened = true;

    }

    /**
     * Returns the first channel's id, or null when the channel list is null or empty.
     */
    private String flattenChannelId() {
        if (channelMeta != null && channelMeta.size() > 0) {
            return channelMeta.get(0).getChannelId();
        } else {
            return null;
        }
    }

    /**
     * Picks the largest non-empty billboard size in the order large, medium, small. While no size
     * is found it returns null and rechecks the images on every call.
     */
    public String getBillboardImageURL() {
        if (TextUtils.isEmpty(billboardImageURL)) {
            ImageListDto images = this.images;

            if (images != null) {
                ImageTypes billboard = images.getBillboard();

                if (billboard != null) {
                    if (!TextUtils.isEmpty(billboard.getLarge())) {
                        billboardImageURL = billboard.getLarge();
                    } else if (!TextUtils.isEmpty(billboard.getMedium())) {
                        billboardImageURL = billboard.getMedium();
                    } else if (!TextUtils.isEmpty(billboard.getSmall())) {
                        billboardImageURL = billboard.getSmall();
                    }
                }
            }
        }
        return billboardImageURL;
    }

    /**
     * Flattens first, so the joined director names are ready on the first call.
     */
    public String getDirectors() {
        flattenFields();
        return directors;
    }

    public long getDownloadSizeBytes() {
        flattenFields();
        return downloadSizeBytes;
    }

    /**
     * Returns the raw string, but the call flattens as a side effect, so isExpired works after it.
     */
    public String getExpiryDateTime() {
        flattenFields();
        return expiryDateTime;
    }

    /**
     * Joins each categorisation's toString with " | ", for example two entries X and Y give "X |
     * Y". A null or empty list gives an empty string.
     */
    public String getGenre() {
        List<VideoCategorisationDto> categorisationDtos = getCategorisations();
        if (categorisationDtos != null && !categorisationDtos.isEmpty()) {
            return TextUtils.join(" | ", categorisationDtos);
        } else {
            return "";
        }
    }

    /**
     * Same lazy caching as the billboard getter, but it tries xlarge before large, medium and
     * small. It returns null when the image list has no hero image entry.
     */
    public String getHeroImageUrl() {
        if (TextUtils.isEmpty(heroImageUrl)) {
            ImageListDto images = getImages();

            if (images == null) {
                return heroImageUrl;
            }

            ImageTypes heroImage = images.getHeroImage();

            if (heroImage == null) {
                return null;
            }
            if (!StringUtils.isEmpty(heroImage.getXlarge())) {
                heroImageUrl = heroImage.getXlarge();
            } else if (!StringUtils.isEmpty(heroImage.getLarge())) {
                heroImageUrl = heroImage.getLarge();
            } else if (!StringUtils.isEmpty(heroImage.getMedium())) {
                heroImageUrl = heroImage.getMedium();
            } else if (!StringUtils.isEmpty(heroImage.getSmall())) {
                heroImageUrl = heroImage.getSmall();
            }
        }
        return heroImageUrl;
    }

    /**
     * The age and the advisory are joined by a space with commas stripped, for example age 15 and
     * advisory "L,V" give "15 LV". With no age it returns just the advisory, and with neither it
     * returns an empty string.
     */
    public String getPgRating() {
        String pgRating = "";
        if (ageRestriction != null && !TextUtils.isEmpty(ageRestriction.getAgeRestrictedToAge())) {
            pgRating = ageRestriction.getAgeRestrictedToAge() + " ";
        }
        if (!TextUtils.isEmpty(ratingAdvisory)) {
            return pgRating + ratingAdvisory.replace(",", "");
        } else {
            return pgRating;
        }
    }

    /**
     * Play image URL, chosen and cached in the same way as the billboard: large, then medium, then
     * small.
     */
    public String getPlayImageUrl() {
        if (TextUtils.isEmpty(playImageUrl)) {
            ImageListDto images = this.images;

            if (images != null) {
                ImageTypes playImage = images.getPlayImage();

                if (playImage != null) {
                    if (!TextUtils.isEmpty(playImage.getLarge())) {
                        playImageUrl = playImage.getLarge();
                    } else if (!TextUtils.isEmpty(playImage.getMedium())) {
                        playImageUrl = playImage.getMedium();
                    } else if (!TextUtils.isEmpty(playImage.getSmall())) {
                        playImageUrl = playImage.getSmall();
                    }
                }
            }
        }
        return playImageUrl;
    }

    /**
     * Reads the poster entry, despite the local variable's name, with the same large, medium,
     * small order.
     */
    public String getPosterImageUrl() {
        if (TextUtils.isEmpty(posterImageUrl)) {
            ImageListDto images = this.images;

            if (images != null) {
                ImageTypes playImage = images.getPoster();

                if (playImage != null) {
                    if (!TextUtils.isEmpty(playImage.getLarge())) {
                        posterImageUrl = playImage.getLarge();
                    } else if (!TextUtils.isEmpty(playImage.getMedium())) {
                        posterImageUrl = playImage.getMedium();
                    } else if (!TextUtils.isEmpty(playImage.getSmall())) {
                        posterImageUrl = playImage.getSmall();
                    }
                }
            }
        }
        return posterImageUrl;
    }

    /**
     * An empty id is replaced once by a random UUID and stored, so later calls return the same
     * value unless setProgramId changes it.
     */
    public String getProgramId() {
        if (TextUtils.isEmpty(programId)) {
            programId = UUID.randomUUID().toString();
        }

        return programId;
    }

    public String getReadableDownloadSizeFormatted() {
        // Flattens first, so it returns null only for a zero size.
        flattenFields();
        if (downloadSizeBytes == 0) {
            return null;
        }
        return FileUtils.formatBytes(downloadSizeBytes);
    }

    public String getStarring() {
        flattenFields();
        return starring;
    }

    /**
     * Flattens first and returns the cached URL if there is one. Otherwise it rescans the current
     * asset list, which can differ from the one flattened if setVideoAssets was called since, and
     * keeps the last streamable URL.
     */
    public String getStreamingURL() {
        flattenFields();
        if (!TextUtils.isEmpty(streamingURL)) {
            return streamingURL;
        }

        for (VideoAssetDto asset : getVideoAssets()) {
            if (asset.getStreamable()) {
                streamingURL = asset.getUrl();
            }
        }

        return streamingURL;
    }

    /**
     * The result is cached in downloadable, so the scan over the assets runs at most once. A true
     * set earlier by flattenFields is returned directly.
     */
    public boolean isDownloadable() {
        if (downloadable != null) {
            return downloadable;
        }
        downloadable = false;
        for (VideoAssetDto asset : getVideoAssets()) {
            if (asset.getDownloadable()) {
                downloadable = true;
                break;
            }
        }
        return downloadable;
    }

    /**
     * False while expiryDateTimeObject is null, that is before flattening or when no expiry string
     * was given.
     */
    public boolean isExpired() {
        return expiryDateTimeObject != null && ZonedDateTime.now().isAfter(expiryDateTimeObject);
    }

    @Override
    public int compareTo(VideoDto another) {
        // Orders by id, returning 0 for equal ids. A null id on the other video sorts first.
        // This instance's id must not be null.
        return another.getId() == null ? 1 : getId().compareTo(another.getId());
    }

    @JsonProperty("adRequest")
    public AdRequestModel getAdRequest() {
        return adRequest;
    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * Jackson writes each stored unknown key back as a top-level property next to the mapped
     * fields.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Returns the combined rating text from getPgRating rather than the AgeRestrictionDto object.
     */
    public String getAgeRestriction() {
        return getPgRating();
    }

    public String getAirDate() {
        return airDate;
    }

    public List<VideoCategorisationDto> getCategorisations() {
        return categorisations;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<ChannelMetaDto> getChannelMeta() {
        return channelMeta;
    }

    public String getDisplayAirdate() {
        return displayAirdate;
    }

    public String getDisplayItemDetailedTitle() {
        return displayItemDetailedTitle;
    }

    public String getDisplayItemDetails() {
        return displayItemDetails;
    }

    public String getDisplayItemTitle() {
        return displayItemTitle;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public Integer getDurationInSeconds() {
        return durationInSeconds;
    }

    public Integer getEpisode() {
        return episode;
    }

    public ZonedDateTime getExpiryDateTimeObject() {
        return expiryDateTimeObject;
    }

    /**
     * Reads only the given asset's kilobyte size. Nothing on this object is used.
     */
    public Long getFileSize(VideoAssetDto asset) {
        return asset.getFileSizeInKiloBytes();
    }

    public String getGenRefId() {
        return genRefId;
    }

    public String getId() {
        return id;
    }

    public ImageListDto getImages() {
        return images;
    }

    public String getManItemId() {
        return manItemId;
    }

    public Integer getPageViews() {
        return pageViews;
    }

    public List<ParticipantDto> getParticipants() {
        return participantList;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public String getShortSynopsis() {
        return shortSynopsis;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitle() {
        return title;
    }

    public List<VideoAssetDto> getVideoAssets() {
        return videoAssets;
    }

    public Integer getYearOfRelease() {
        return yearOfRelease;
    }

    /**
     * Same result and caching as isDownloadable.
     */
    public boolean isDownloadAvailable() {
        return isDownloadable();
    }

    @JsonProperty("adRequest")
    public void setAdRequest(AdRequestModel aAdRequest) {
        this.adRequest = aAdRequest;
    }

    public void setAdTag(String aAdTag) {
        this.adTag = aAdTag;
    }

    /**
     * Jackson calls this for every JSON key that no property claims. A repeated key replaces the
     * earlier value.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String key, Object value) {
        this.additionalProperties.put(key, value);
    }

    public void setAgeRestriction(AgeRestrictionDto ageRestriction) {
        this.ageRestriction = ageRestriction;
    }

    public void setAirDate(String aAirDate) {
        this.airDate = aAirDate;
    }

    public void setCategorisations(List<VideoCategorisationDto> categorisations) {
        this.categorisations = categorisations;
    }

    public void setChannelMeta(List<ChannelMetaDto> channelMeta) {
        this.channelMeta = channelMeta;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public void setDisplayAirdate(String displayAirdate) {
        this.displayAirdate = displayAirdate;
    }

    public void setDisplayItemDetailedTitle(String displayItemDetailedTitle) {
        this.displayItemDetailedTitle = displayItemDetailedTitle;
    }

    public void setDisplayItemDetails(String aDisplayItemDetails) {
        this.displayItemDetails = aDisplayItemDetails;
    }

    public void setDisplayItemTitle(String displayItemTitle) {
        this.displayItemTitle = displayItemTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setDurationInSeconds(Integer durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public void setEpisode(Integer episode) {
        this.episode = episode;
    }

    /**
     * Lets isExpired work without flattening. A later first flatten overwrites this value when
     * expiryDateTime is non-null.
     */
    public void setExpiryDateTimeObject(ZonedDateTime expiryDateTimeObject) {
        this.expiryDateTimeObject = expiryDateTimeObject;
    }

    public void setGenRefId(String genRefId) {
        this.genRefId = genRefId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(ImageListDto images) {
        this.images = images;
    }

    public void setManItemId(String manItemId) {
        this.manItemId = manItemId;
    }

    public void setPageViews(Integer pageViews) {
        this.pageViews = pageViews;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setShortSynopsis(String shortSynopsis) {
        this.shortSynopsis = shortSynopsis;
    }

    public void setStarring(String starring) {
        this.starring = starring;
    }

    public void setStreamingURL(String streamingURL) {
        this.streamingURL = streamingURL;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoAssets(List<VideoAssetDto> assets) {
        this.videoAssets = assets;
    }

    public void setYearOfRelease(Integer yearOfRelease) {
        this.yearOfRelease = yearOfRelease;
    }

    @Override
    public String toString() {
        // heroImageUrl is printed as cached, so it shows null until getHeroImageUrl has found a
        // URL.
        return "Video Object: { videoId:" + id + ",title:" + title + ",synopsis:" + synopsis + ",hero Image:" + heroImageUrl;
    }

}
