/*
 * Holds one playable video entry: its identity, titles, images, streaming and download details,
 * cast, categorisations, assets, episode numbering, expiry, ad settings and display strings. It
 * passes between Android components as a Parcelable. writeToParcel and the Parcel constructor form
 * a single contract, because the Parcel stores values by position; they must list fields in the
 * same order, which is not the declaration order. Nested lists are carried through the CREATORs of
 * ParticipantItem, VideoCategorisationItem, ChannelMetaItem and VideoAssetitem, and single objects
 * through the class loaders of ImageListItem and AdRequestModel. Setters that take boxed numbers
 * and Booleans let callers pass nullable values into primitive fields.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltetor.now.android.model.adsModel.AdRequestModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.threeten.bp.ZonedDateTime;

public class VideoItem implements Parcelable, Serializable {
    private String id;
    private String title;
    private String billboardImageURL;
    private String posterImageUrl;
    private String playImageUrl;

    private String streamingURL;
    /**
     * Primitive, so a missing size reads as 0. setDownloadSizeBytes also turns a null argument
     * into 0.
     */
    private long downloadSizeBytes;
    private String starring;
    private String directors;
    private String channelId;
    private String programId;
    /**
     * setCount resets this to 0 on null, whereas setEpisode and setSeasonNumber keep their
     * previous value.
     */
    private int count;
    private boolean isDownloadableAvailable;
    private String shortSynopsis;
    private String synopsis;
    private int durationInSeconds;
    private String readableDownloadSizeFormatted;
    private ZonedDateTime expiryDateTimeObject;
    /**
     * These list fields start empty, but their setters accept null. writeTypedList writes a null
     * list as a marker, and createTypedArrayList reads that marker back as null.
     */
    private List<ParticipantItem> participants = new ArrayList<>();
    private String airDate;
    private int pageViews;
    private List<VideoCategorisationItem> categorisations = new ArrayList<>();
    private String genRefId;
    private List<VideoAssetitem> videoAssets = new ArrayList<>();
    private String manItemId;
    private int seasonNumber;
    private int episode;
    private int yearOfRelease;
    private String genre;
    private String ageRestriction;
    /**
     * Defaults to false. setExpired ignores null, so a flag set to true stays true when a later
     * update carries no value.
     */
    private boolean isExpired;
    /**
     * Its setter takes a plain int. Passing a null Integer fails on unboxing before the setter
     * runs, unlike the boxed setters beside it.
     */
    private int watchProgress;
    // Display Fields
    private String displayTitle;
    private String displayItemTitle;
    private String displayItemDetailedTitle;
    private String displayItemDetails;
    private String displayAirdate;
    private ImageListItem images;
    /**
     * Has no initial value, unlike the lists above, so it is null until set and stays null through
     * the parcel.
     */
    private List<ChannelMetaItem> channelMeta;
    private String adTag;
    private String heroImageUrl;
    private String channelName;
    private AdRequestModel adRequest;
    /**
     * Carried by writeMap and read back with readHashMap, so a rebuilt instance holds a HashMap
     * whatever map type was set.
     */
    private Map<String, Object> additionalProperties;

    /**
     * Builds an empty item for filling through setters. The three lists start empty, the other
     * references start null, and the numbers start at 0.
     */
    public VideoItem() {
    }

    public AdRequestModel getAdRequest() {
        return adRequest;
    }

    public String getAdTag() {
        return adTag;
    }

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getAgeRestriction() {
        return ageRestriction;
    }

    public String getAirDate() {
        return airDate;
    }

    public String getBillboardImageURL() {
        return billboardImageURL;
    }

    public List<VideoCategorisationItem> getCategorisations() {
        return categorisations;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<ChannelMetaItem> getChannelMeta() {
        return channelMeta;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getCount() {
        return count;
    }

    public String getDirectors() {
        return directors;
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

    public long getDownloadSizeBytes() {
        return downloadSizeBytes;
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public int getEpisode() {
        return episode;
    }

    public ZonedDateTime getExpiryDateTimeObject() {
        return expiryDateTimeObject;
    }

    public String getGenRefId() {
        return genRefId;
    }

    public String getGenre() {
        return genre;
    }

    public String getHeroImageUrl() {
        return heroImageUrl;
    }

    public String getId() {
        return id;
    }

    public ImageListItem getImages() {
        return images;
    }

    public String getManItemId() {
        return manItemId;
    }

    public int getPageViews() {
        return pageViews;
    }

    public List<ParticipantItem> getParticipants() {
        return participants;
    }

    public String getPlayImageUrl() {
        return playImageUrl;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public String getProgramId() {
        return programId;
    }

    public String getReadableDownloadSizeFormatted() {
        return readableDownloadSizeFormatted;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getShortSynopsis() {
        return shortSynopsis;
    }

    public String getStarring() {
        return starring;
    }

    public String getStreamingURL() {
        return streamingURL;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitle() {
        return title;
    }

    public List<VideoAssetitem> getVideoAssets() {
        return videoAssets;
    }

    public int getWatchProgress() {
        return watchProgress;
    }

    public int getYearOfRelease() {
        return yearOfRelease;
    }

    public boolean isDownloadableAvailable() {
        return isDownloadableAvailable;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setAdRequest(AdRequestModel adRequest) {
        this.adRequest = adRequest;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public void setAgeRestriction(String ageRestriction) {
        this.ageRestriction = ageRestriction;
    }

    public void setAirDate(String airDate) {
        this.airDate = airDate;
    }

    public void setBillboardImageURL(String billboardImageURL) {
        this.billboardImageURL = billboardImageURL;
    }

    public void setCategorisations(List<VideoCategorisationItem> categorisations) {
        this.categorisations = categorisations;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelMeta(List<ChannelMetaItem> channelMeta) {
        this.channelMeta = channelMeta;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Null becomes 0 instead of being ignored. For example, count 5 followed by setCount(null)
     * leaves 0.
     */
    public void setCount(Integer count) {
        if (count == null) {
            this.count = 0;
            return;
        }
        this.count = count;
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

    public void setDisplayItemDetails(String displayItemDetails) {
        this.displayItemDetails = displayItemDetails;
    }

    public void setDisplayItemTitle(String displayItemTitle) {
        this.displayItemTitle = displayItemTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    /**
     * Same rule as setCount: a null size resets the byte count to 0.
     */
    public void setDownloadSizeBytes(Long downloadSizeBytes) {
        if (downloadSizeBytes == null) {
            this.downloadSizeBytes = 0;
            return;
        }
        this.downloadSizeBytes = downloadSizeBytes;
    }

    /**
     * Null is ignored and the earlier value is kept, which is false on a new instance.
     */
    public void setDownloadableAvailable(Boolean downloadableAvailable) {
        if (downloadableAvailable != null) {
            isDownloadableAvailable = downloadableAvailable;
        }
    }

    public void setDurationInSeconds(Integer durationInSeconds) {
        if (durationInSeconds != null) {
            this.durationInSeconds = durationInSeconds;
        }
    }

    /**
     * Null keeps the existing episode. For example, after setEpisode(3), setEpisode(null) still
     * leaves 3.
     */
    public void setEpisode(Integer episode) {
        if (episode != null) {
            this.episode = episode;
        }
    }

    public void setExpired(Boolean expired) {
        if (expired != null) {
            isExpired = expired;
        }
    }

    public void setExpiryDateTimeObject(ZonedDateTime expiryDateTimeObject) {
        this.expiryDateTimeObject = expiryDateTimeObject;
    }

    public void setGenRefId(String genRefId) {
        this.genRefId = genRefId;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setHeroImageUrl(String heroImageUrl) {
        this.heroImageUrl = heroImageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(ImageListItem images) {
        this.images = images;
    }

    public void setManItemId(String manItemId) {
        this.manItemId = manItemId;
    }

    public void setPageViews(Integer pageViews) {
        if (pageViews != null) {
            this.pageViews = pageViews;
        }
    }

    public void setParticipants(List<ParticipantItem> participants) {
        this.participants = participants;
    }

    public void setPlayImageUrl(String playImageUrl) {
        this.playImageUrl = playImageUrl;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setReadableDownloadSizeFormatted(String readableDownloadSizeFormatted) {
        this.readableDownloadSizeFormatted = readableDownloadSizeFormatted;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        if (seasonNumber != null) {
            this.seasonNumber = seasonNumber;
        }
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

    public void setVideoAssets(List<VideoAssetitem> videoAssets) {
        this.videoAssets = videoAssets;
    }

    public void setWatchProgress(int watchProgress) {
        this.watchProgress = watchProgress;
    }

    public void setYearOfRelease(Integer yearOfRelease) {
        if (yearOfRelease != null) {
            this.yearOfRelease = yearOfRelease;
        }
    }

    @Override
    public String toString() {
        // Formats only the id, the title and the billboard, poster and play image URLs, and leaves
        // the other fields out.
        return String.format("id: %s, title: %s, billboard: %s, poster: %s, playimage: %s, ", id, title, billboardImageURL, posterImageUrl, playImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. The Parcel constructor must read every field in the
        // same sequence, so a new field goes in at the same position on both sides.
        dest.writeString(this.id);
        dest.writeString(this.billboardImageURL);
        dest.writeString(this.posterImageUrl);
        dest.writeString(this.playImageUrl);
        dest.writeString(this.streamingURL);
        dest.writeLong(this.downloadSizeBytes);
        // ZonedDateTime goes through Java serialization inside the parcel, and a null value reads back
        // as null.
        dest.writeSerializable(this.expiryDateTimeObject);
        dest.writeString(this.directors);
        dest.writeString(this.starring);
        dest.writeInt(this.count);
        // Booleans travel as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(isDownloadableAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.channelId);
        dest.writeString(this.programId);
        dest.writeString(this.shortSynopsis);
        dest.writeString(this.synopsis);
        dest.writeString(this.readableDownloadSizeFormatted);
        // writeTypedList writes a count and then each element. The constructor rebuilds the list
        // with ParticipantItem.CREATOR.
        dest.writeTypedList(this.participants);
        dest.writeInt(this.durationInSeconds);
        dest.writeString(this.airDate);
        dest.writeInt(this.pageViews);
        dest.writeTypedList(this.categorisations);
        // writeParcelable stores the class name first, so readParcelable with ImageListItem's
        // class loader can find the class. Null is written as a marker and reads back as null.
        dest.writeParcelable(this.images, flags);
        dest.writeTypedList(this.channelMeta);
        dest.writeTypedList(this.videoAssets);
        dest.writeString(this.genRefId);
        dest.writeString(this.manItemId);
        dest.writeInt(this.seasonNumber);
        dest.writeInt(this.episode);
        // The title is written here, well after the other strings, and the reader takes it at the
        // same position.
        dest.writeString(this.title);
        dest.writeString(this.ageRestriction);
        dest.writeInt(this.yearOfRelease);
        dest.writeByte(this.isExpired ? (byte) 1 : (byte) 0);
        dest.writeString(this.genre);
        dest.writeString(this.displayTitle);
        dest.writeString(this.displayItemDetailedTitle);
        dest.writeString(this.displayItemTitle);
        dest.writeString(this.displayItemDetails);
        dest.writeString(this.displayAirdate);
        dest.writeString(this.adTag);
        dest.writeString(this.heroImageUrl);
        dest.writeString(this.channelName);
        // Same scheme as images: the class name is stored so readParcelable with AdRequestModel's
        // class loader can rebuild the object.
        dest.writeParcelable(this.adRequest, flags);
        dest.writeInt(this.watchProgress);
        // writeMap writes each value with a type tag, so every value must be a kind the Parcel can
        // write, or writing fails.
        dest.writeMap(this.additionalProperties);
    }

    /**
     * Mirror of writeToParcel. Each read consumes the bytes of the matching write, so one
     * mismatched type or position corrupts every field after it.
     */
    protected VideoItem(Parcel in) {
        this.id = in.readString();
        this.billboardImageURL = in.readString();
        this.posterImageUrl = in.readString();
        this.playImageUrl = in.readString();
        this.streamingURL = in.readString();
        this.downloadSizeBytes = in.readLong();
        // readSerializable returns an Object, so the value is cast back to the type written above.
        this.expiryDateTimeObject = (ZonedDateTime) in.readSerializable();
        this.directors = in.readString();
        this.starring = in.readString();
        // The primitives have no null marker, so a 0 read here cannot be told apart from a value
        // that was never set.
        this.count = in.readInt();
        this.isDownloadableAvailable = in.readByte() != 0;
        this.channelId = in.readString();
        this.programId = in.readString();
        this.shortSynopsis = in.readString();
        this.synopsis = in.readString();
        this.readableDownloadSizeFormatted = in.readString();
        // Rebuilt with the element CREATOR that matches writeTypedList above. The same pairing
        // holds for categorisations, channelMeta and videoAssets.
        this.participants = in.createTypedArrayList(ParticipantItem.CREATOR);
        this.durationInSeconds = in.readInt();
        this.airDate = in.readString();
        this.pageViews = in.readInt();
        this.categorisations = in.createTypedArrayList(VideoCategorisationItem.CREATOR);
        this.images = in.readParcelable(ImageListItem.class.getClassLoader());
        this.channelMeta = in.createTypedArrayList(ChannelMetaItem.CREATOR);
        this.videoAssets = in.createTypedArrayList(VideoAssetitem.CREATOR);
        this.genRefId = in.readString();
        this.manItemId = in.readString();
        this.seasonNumber = in.readInt();
        this.episode = in.readInt();
        this.title = in.readString();
        this.ageRestriction = in.readString();
        this.yearOfRelease = in.readInt();
        this.isExpired = in.readByte() != 0;
        this.genre = in.readString();
        this.displayTitle = in.readString();
        this.displayItemDetailedTitle = in.readString();
        this.displayItemTitle = in.readString();
        this.displayItemDetails = in.readString();
        this.displayAirdate = in.readString();
        this.adTag = in.readString();
        this.heroImageUrl = in.readString();
        this.channelName = in.readString();
        this.adRequest = in.readParcelable(AdRequestModel.class.getClassLoader());
        this.watchProgress = in.readInt();
        this.additionalProperties = in.readHashMap(ClassLoader.getSystemClassLoader());
    }

    /**
     * Static entry point Android uses to rebuild VideoItem objects. SeasonItem also uses it to
     * rebuild its episode list.
     */
    public static final Parcelable.Creator<VideoItem> CREATOR = new Parcelable.Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
