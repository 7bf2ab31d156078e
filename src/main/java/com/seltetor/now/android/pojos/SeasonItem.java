/*
 * Holds one season of a series (its number, synopses, episode count, completeness flag, episode
 * list and display titles) and passes it between Android components as a Parcelable. A Parcel
 * stores values by position and has no field names, so writeToParcel and the Parcel constructor
 * must list fields in the same order. CREATOR rebuilds an instance through that constructor. The
 * nullable Integer and Boolean fields each travel with a leading marker byte so that null survives
 * the round trip.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SeasonItem implements Parcelable {
    /**
     * Primitive, so it starts at 0. Because setSeasonNumber ignores null, it stays 0 when no
     * number is ever supplied.
     */
    private int seasonNumber;
    private String synopsis;
    private String shortSynopsis;
    private Integer totalNumberOfEpisodes;
    private Boolean completeSeason;
    /**
     * Starts as an empty list, but setVideos can replace it with null. A null list goes through
     * writeTypedList and createTypedArrayList and comes back as null.
     */
    private List<VideoItem> videos = new ArrayList<>();
    private String seasonImageUrl;
    private String displayCollectionTitle;
    private String displayCollectionShortTitle;

    public SeasonItem() {
    }

    public Boolean getCompleteSeason() {
        return completeSeason;
    }

    public String getDisplayCollectionShortTitle() {
        return displayCollectionShortTitle;
    }

    public String getDisplayCollectionTitle() {
        return displayCollectionTitle;
    }

    public String getSeasonImageUrl() {
        return seasonImageUrl;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getShortSynopsis() {
        return shortSynopsis;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public Integer getTotalNumberOfEpisodes() {
        return totalNumberOfEpisodes;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    /**
     * A null argument is ignored rather than stored. Once this field is true or false, the setter
     * can no longer clear it to null.
     */
    public void setCompleteSeason(Boolean completeSeason) {
        if (completeSeason == null) return;
        this.completeSeason = completeSeason;
    }

    public void setDisplayCollectionShortTitle(String displayCollectionShortTitle) {
        this.displayCollectionShortTitle = displayCollectionShortTitle;
    }

    public void setDisplayCollectionTitle(String displayCollectionTitle) {
        this.displayCollectionTitle = displayCollectionTitle;
    }

    public void setSeasonImageUrl(String seasonImageUrl) {
        this.seasonImageUrl = seasonImageUrl;
    }

    /**
     * Takes a boxed value so callers can pass a possibly null Integer. Null leaves the current
     * number unchanged, which is 0 on a fresh instance.
     */
    public void setSeasonNumber(Integer seasonNumber) {
        if (seasonNumber == null) return;
        this.seasonNumber = seasonNumber;
    }

    public void setShortSynopsis(String shortSynopsis) {
        this.shortSynopsis = shortSynopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTotalNumberOfEpisodes(Integer totalNumberOfEpisodes) {
        if (totalNumberOfEpisodes == null) return;
        this.totalNumberOfEpisodes = totalNumberOfEpisodes;
    }

    public void setVideos(List<VideoItem> videos) {
        this.videos = videos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.seasonNumber);
        dest.writeString(this.synopsis);
        dest.writeString(this.shortSynopsis);
        // Presence byte: 0 means null, and 1 means an int follows. The constructor reads this byte
        // before it decides whether to read the int.
        if (totalNumberOfEpisodes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.totalNumberOfEpisodes);
        }
        // Three-state encoding: 0 for null, 1 for true, 2 for false. The reader maps 0 to null and
        // any other byte to whether it equals 1, so 2 becomes false.
        dest.writeByte((byte) (this.completeSeason == null ? 0 : this.completeSeason ? 1 : 2));
        dest.writeTypedList(this.videos);
        dest.writeString(this.seasonImageUrl);
        dest.writeString(this.displayCollectionTitle);
        dest.writeString(this.displayCollectionShortTitle);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Changing one side without the other
     * shifts every later read.
     */
    protected SeasonItem(Parcel in) {
        this.seasonNumber = in.readInt();
        this.synopsis = in.readString();
        this.shortSynopsis = in.readString();
        if (in.readByte() == 0) {
            totalNumberOfEpisodes = null;
        } else {
            totalNumberOfEpisodes = in.readInt();
        }
        byte tmpCompleteSeason = in.readByte();
        this.completeSeason = tmpCompleteSeason == 0 ? null : tmpCompleteSeason == 1;
        this.videos = in.createTypedArrayList(VideoItem.CREATOR);
        this.seasonImageUrl = in.readString();
        this.displayCollectionTitle = in.readString();
        this.displayCollectionShortTitle = in.readString();
    }

    public static final Parcelable.Creator<SeasonItem> CREATOR = new Parcelable.Creator<SeasonItem>() {
        @Override
        public SeasonItem createFromParcel(Parcel source) {
            return new SeasonItem(source);
        }

        @Override
        public SeasonItem[] newArray(int size) {
            return new SeasonItem[size];
        }
    };
}
