/*
 * Holds one catalog program as Jackson maps it to and from JSON, and rebuilds it from an Android
 * Parcel in a fixed field order. Named JSON keys bind to the annotated fields. Any other key is
 * kept in the additional-properties map and written back out as a top-level key. The channel id is
 * worked out from the first channel entry on first request and then cached. Equality, hashing and
 * ordering each use a different set of fields, so a new field has to be placed in each of the
 * three on purpose.
 */
package com.seltetor.now.android.pojos.rest.catalog;

import android.os.Parcel;
import android.text.TextUtils;

import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.pojos.rest.ChannelMetaDto;
import com.seltetor.now.android.pojos.rest.ImageListDto;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Null fields are left out when serialising, so an unset image URL produces no key at all rather
 * than a JSON null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "posterImageUrl", "smallImageURL", "mediumImageURL", "billboardImageURL", "synopsis", "title", "seasonNumber", "seasonEpisode", "seasons"})
public class ProgramDto implements Comparable<ProgramDto> {

    // seasons and channels start as empty lists, so after default construction readers see no
    // elements rather than null; the setters can still replace them with null.
    @JsonProperty("seasons")
    private List<SeasonDto> seasons = new ArrayList<>();
    @JsonProperty("channels")
    private List<ChannelMetaDto> channels = new ArrayList<>();
    // setAdditionalProperty fills this with every JSON key that has no matching property, and
    // Jackson reads it back through getAdditionalProperties when serialising.
    private Map<String, Object> additionalProperties = new HashMap<>();
    @JsonProperty("id")
    private String id;
    @JsonProperty("posterImageUrl")
    private String posterImageUrl;
    @JsonProperty("smallImageURL")
    private String smallImageURL;
    @JsonProperty("mediumImageURL")
    private String mediumImageURL;

    @JsonProperty("billboardImageURL")
    private String billboardImageURL;
    @JsonProperty("synopsis")
    private String synopsis;
    @JsonProperty("title")
    private String title;

    @JsonProperty("images")
    private ImageListDto images;

    @JsonProperty("mainGroupId")
    private String mainGroupId;
    // This field has no annotation, but Jackson still binds it as "hasSeasons" through
    // isHasSeasons and setHasSeasons.
    private boolean hasSeasons;
    // This field has no setter; getChannelId fills it on first use.
    private String channelId;

    public ProgramDto() {
    }

    public String getChannelId() {
        // The lookup runs only while the cached value is null or empty, so later changes to
        // channels are not seen. Example: with channels A (id "7") and B (id "9") the result is
        // "7", and a later setChannels with only B still returns "7".
        if (TextUtils.isEmpty(channelId)) {
            if (channels != null && !channels.isEmpty()) {
                // If the first channel's id is itself empty, nothing useful is cached and the
                // lookup runs again on the next call.
                channelId = channels.get(0).getChannelId();
            }
        }
        return channelId;
    }

    @Override
    public String toString() {
        return "Program Obj: { programId:" + id + ",billboardImageUrl:" + billboardImageURL + ",title:" + title + ",synopsis:" + synopsis + "}";
    }

    @Override
    public int compareTo(ProgramDto programDto) {
        // Programs are ordered by their whole toString text, so the id leads and compares as text.
        // For example, ids "10" and "9" put "10" first because '1' sorts before '9'. Two programs
        // with the same id, billboard URL, title and synopsis compare as 0 even when equals is
        // false.
        return toString().compareTo(programDto.toString());
    }

    // Restores the fields in the order they were written to the parcel
    private ProgramDto(Parcel parcel) {
        // A writer must emit exactly this sequence: seven strings, the seasons list, the images
        // parcelable, mainGroupId, then one byte. Any shift misaligns every later field.
        id = parcel.readString();
        posterImageUrl = parcel.readString();
        smallImageURL = parcel.readString();
        mediumImageURL = parcel.readString();
        billboardImageURL = parcel.readString();
        synopsis = parcel.readString();
        title = parcel.readString();
        // readList appends to the empty list made by the field initializer and uses SeasonDto's
        // class loader to resolve the elements.
        parcel.readList(seasons, SeasonDto.class.getClassLoader());
        images = (ImageListDto) parcel.readParcelable(ImageListDto.class.getClassLoader());
        mainGroupId = parcel.readString();
        // Any nonzero byte reads as true. channels, channelId and additionalProperties are not
        // read, so they keep their initial empty list, null and empty map.
        hasSeasons = parcel.readByte() != 0;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // The live map is returned, so a caller's changes show up in later serialisation.
        return this.additionalProperties;
    }

    public String getBillboardImageURL() {
        return billboardImageURL;
    }

    public void setBillboardImageURL(String billboardImageUrl) {
        this.billboardImageURL = billboardImageUrl;
    }

    public List<ChannelMetaDto> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelMetaDto> channels) {
        this.channels = channels;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ImageListDto getImages() {
        return images;
    }

    public void setImages(ImageListDto images) {
        this.images = images;
    }

    public String getMainGroupId() {
        return mainGroupId;
    }

    public void setMainGroupId(String mainGroupId) {
        this.mainGroupId = mainGroupId;
    }

    public String getMediumImageURL() {
        return mediumImageURL;
    }

    public void setMediumImageURL(String mediumImageUrl) {
        this.mediumImageURL = mediumImageUrl;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public List<SeasonDto> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<SeasonDto> seasons) {
        this.seasons = seasons;
    }

    public String getSmallImageURL() {
        return smallImageURL;
    }

    public void setSmallImageURL(String smallImageUrl) {
        this.smallImageURL = smallImageUrl;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public List<? extends VideoItem> getVideos() {
        // A new empty list is returned on every call, so anything a caller adds to it is lost.
        return new ArrayList<>();
    }

    public boolean isHasSeasons() {
        return hasSeasons;
    }

    public void setHasSeasons(boolean hasSeasons) {
        this.hasSeasons = hasSeasons;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProgramDto)) return false;

        ProgramDto that = (ProgramDto) o;

        // channels, channelId and additionalProperties play no part in equality.
        if (hasSeasons != that.hasSeasons) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (posterImageUrl != null ? !posterImageUrl.equals(that.posterImageUrl) : that.posterImageUrl != null)
            return false;
        if (smallImageURL != null ? !smallImageURL.equals(that.smallImageURL) : that.smallImageURL != null)
            return false;
        if (mediumImageURL != null ? !mediumImageURL.equals(that.mediumImageURL) : that.mediumImageURL != null)
            return false;
        if (billboardImageURL != null ? !billboardImageURL.equals(that.billboardImageURL) : that.billboardImageURL != null)
            return false;
        if (synopsis != null ? !synopsis.equals(that.synopsis) : that.synopsis != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        // List equality compares elements in order, and SeasonDto keeps Object's identity equals.
        // Seasons therefore match only when both lists hold the same SeasonDto instances in the
        // same order.
        if (seasons != null ? !seasons.equals(that.seasons) : that.seasons != null) return false;
        if (images != null ? !images.equals(that.images) : that.images != null) return false;
        return mainGroupId != null ? mainGroupId.equals(that.mainGroupId) : that.mainGroupId == null;

    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields compared in equals, so equal objects hash alike.
        int result = id != null ? id.hashCode() : 0;
        // Each step multiplies by 31 and adds the next field's hash, and a null field adds 0; int
        // overflow simply wraps around.
        result = 31 * result + (posterImageUrl != null ? posterImageUrl.hashCode() : 0);
        result = 31 * result + (smallImageURL != null ? smallImageURL.hashCode() : 0);
        result = 31 * result + (mediumImageURL != null ? mediumImageURL.hashCode() : 0);
        result = 31 * result + (billboardImageURL != null ? billboardImageURL.hashCode() : 0);
        result = 31 * result + (synopsis != null ? synopsis.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (mainGroupId != null ? mainGroupId.hashCode() : 0);
        result = 31 * result + (hasSeasons ? 1 : 0);
        return result;
    }
}
