/*
 * Holds the descriptive and playback data of one video item and moves it between a Realm-stored
 * object, a Parcel and a Builder. Apart from the empty constructor and the Parcel constructor,
 * instances come from Builder.build. build passes thirty values to the private constructor and
 * then sets channelNumber, channelId, airDate and expirationDate directly on the result.
 * writeToParcel and the Parcel constructor handle the same thirty values in the same order, and
 * both skip those four fields. Equality and hashing depend only on id, and the timestamp is kept
 * as milliseconds but handed out as a Duration.
 */
package com.seltetor.now.android.presentation.video.exo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.com_seltetor_now_android_presentation_video_exo_VideoMetadataRealmProxyInterface;

import org.threeten.bp.Duration;

/**
 * Metadata for one playable item. It is stored by Realm and passed between Android components as a
 * Parcelable. Fields are read and written through the realm accessor methods, and the public
 * getters and the Builder wrap those accessors.
 */
public class VideoMetadata extends RealmObject implements Parcelable, com_seltetor_now_android_presentation_video_exo_VideoMetadataRealmProxyInterface {
    /**
     * The only field that equals and hashCode look at; two items whose ids are both null count as
     * equal.
     */
    private String id;

    /**
     * realmGet$manItemId returns this as stored, but getManItemIdExt may add an "_ext" suffix, and
     * the copying Builder constructor takes that extended form.
     */
    private String manItemId;

    private String genRefId;

    private String category;

    private String title;

    private String description;

    private String bgImageUrl;

    private String cardImageUrl;

    private String videoUrl;

    private String studio;

    /**
     * Besides isLive, this decides whether getManItemIdExt leaves manItemId unchanged: a live
     * item's id is never extended.
     */
    private boolean live;

    private boolean downloaded;

    private String section;

    private long seasonNumber;

    private long episodeNumber;

    private String seriesTitle;

    private String seriesId;

    /**
     * Milliseconds taken from the Duration given to the private constructor; getTimestampDate
     * turns them back into a Duration, so any part finer than a millisecond is lost.
     */
    private long timestamp;

    /**
     * Has no realm accessors; constructors, getImageBytes and writeToParcel use the field
     * directly. The empty array is kept only by the no-argument constructor, because the other
     * constructors overwrite it, with null when the Builder or the Parcel held no array.
     */
    private byte[] imageBytes = new byte[0];

    private String playbackId;

    private long duration;

    private String subtitle;

    private String groupTitle;

    private String rating;

    private String audioLanguage;

    private String ageRating;

    private String heroImageUrl;

    private String adTag;

    private String channelName;

    private long resumePosition;

    // Set by the metadata mapper's builder calls; not stored by Realm or the Parcel.
    private long channelNumber;

    /**
     * Like channelNumber, channelId, airDate and expirationDate have no realm accessors and are
     * assigned only in Builder.build.
     */
    private String channelId;

    private String airDate;

    private String expirationDate;

    /**
     * Parcelable entry point: createFromParcel hands the Parcel to the protected constructor,
     * which must read values in writeToParcel's order, and newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Creator<VideoMetadata> CREATOR = new Creator<VideoMetadata>() {
        @Override
        public VideoMetadata createFromParcel(Parcel in) {
            return new VideoMetadata(in);
        }

        @Override
        public VideoMetadata[] newArray(int size) {
            return new VideoMetadata[size];
        }
    };

    /**
     * Appends "_ext" to manItemId unless the item is live, the id is null or empty, or the id
     * already contains "_ext" anywhere. Example: "m42" on a non-live item gives "m42_ext", while
     * "m42_ext", "a_ext_b" and a live item's "m42" come back unchanged.
     */
    public String getManItemIdExt() {
        return realmGet$live() || TextUtils.isEmpty(realmGet$manItemId()) || realmGet$manItemId().contains("_ext") ? realmGet$manItemId() : realmGet$manItemId().concat("_ext");
    }

    /**
     * Compares only the argument, not any field of this item, with "Sport" ignoring case, so
     * "SPORT" gives true; a null argument throws NullPointerException.
     */
    public Boolean isSport(String genreTitle) {
        return genreTitle.equalsIgnoreCase("Sport");
    }

    /**
     * Use builder to create instances of this class.
     */
    private VideoMetadata(
            String id,
            String manItemId,
            String genRefId,
            String category,
            String title,
            String seriesTitle,
            String seriesId,
            long seasonNumber,
            long episodeNumber,
            String description,
            String videoUrl,
            String imageUrl,
            String contentImageUrl,
            String studio,
            boolean isLive,
            boolean isDownloaded,
            String section,
            Duration timestamp,
            byte[] imageBytes,
            String playbackId,
            long duration,
            String subtitle,
            String groupTitle,
            String rating,
            String audioLanguage,
            String ageRating,
            String heroImageUrl,
            String adTag,
            String channelName,
            long resumePosition) {
        // Every value goes through its accessor except imageBytes, which is assigned directly.
        // timestamp must not be null, because toMillis() is called on it.
        realmSet$id(id);
        realmSet$manItemId(manItemId);
        realmSet$genRefId(genRefId);
        realmSet$category(category);
        realmSet$title(title);
        realmSet$description(description);
        realmSet$videoUrl(videoUrl);
        // imageUrl becomes the background image and contentImageUrl the card image; see
        // getBgImageUrl and getCardImageUrl.
        realmSet$bgImageUrl(imageUrl);
        realmSet$cardImageUrl(contentImageUrl);
        realmSet$studio(studio);
        realmSet$live(isLive);
        realmSet$downloaded(isDownloaded);
        realmSet$section(section);
        realmSet$seriesTitle(seriesTitle);
        realmSet$seasonNumber(seasonNumber);
        realmSet$episodeNumber(episodeNumber);
        realmSet$seriesId(seriesId);
        // Stored as a long; getTimestampDate() turns it back into a Duration with
        // ofMillis.
        realmSet$timestamp(timestamp.toMillis());
        this.imageBytes = imageBytes;
        realmSet$playbackId(playbackId);
        realmSet$duration(duration);
        realmSet$subtitle(subtitle);
        realmSet$groupTitle(groupTitle);
        realmSet$rating(rating);
        realmSet$audioLanguage(audioLanguage);
        realmSet$ageRating(ageRating);
        realmSet$heroImageUrl(heroImageUrl);
        realmSet$adTag(adTag);
        realmSet$channelName(channelName);
        realmSet$resumePosition(resumePosition);
    }

    /**
     * Leaves every field at its Java default except imageBytes, which stays an empty array; Realm
     * needs a public no-argument constructor on its model classes.
     */
    public VideoMetadata() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; moving one read would shift
     * every later value into the wrong field. Each boolean comes from one byte, and any nonzero
     * byte means true.
     */
    protected VideoMetadata(Parcel in) {
        realmSet$id(in.readString());
        realmSet$manItemId(in.readString());
        realmSet$genRefId(in.readString());
        realmSet$category(in.readString());
        realmSet$title(in.readString());
        realmSet$description(in.readString());
        realmSet$bgImageUrl(in.readString());
        realmSet$cardImageUrl(in.readString());
        realmSet$videoUrl(in.readString());
        realmSet$studio(in.readString());
        realmSet$live(in.readByte() != 0);
        realmSet$downloaded(in.readByte() != 0);
        realmSet$section(in.readString());
        realmSet$seasonNumber(in.readLong());
        realmSet$episodeNumber(in.readLong());
        realmSet$seriesTitle(in.readString());
        realmSet$seriesId(in.readString());
        realmSet$timestamp(in.readLong());
        // createByteArray returns null when a null array was written, so an item built without
        // image bytes still has none after a round trip.
        imageBytes = in.createByteArray();
        realmSet$playbackId(in.readString());
        realmSet$duration(in.readLong());
        realmSet$subtitle(in.readString());
        realmSet$groupTitle(in.readString());
        realmSet$rating(in.readString());
        realmSet$audioLanguage(in.readString());
        realmSet$ageRating(in.readString());
        realmSet$heroImageUrl(in.readString());
        realmSet$adTag(in.readString());
        realmSet$channelName(in.readString());
        realmSet$resumePosition(in.readLong());
    }

    /**
     * Each realmGet$ and realmSet$ pair here only reads or writes its own field. The public
     * getters, the private constructor and the Parcel constructor go through these accessors
     * rather than the fields, except for imageBytes.
     */
    @Override
    public void realmSet$resumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    @Override
    public long realmGet$resumePosition() {
        return resumePosition;
    }

    @Override
    public void realmSet$channelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String realmGet$channelName() {
        return channelName;
    }

    @Override
    public long realmGet$duration() {
        return duration;
    }

    @Override
    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    /**
     * Like most public getters, this goes through the realm accessor; getImageBytes and the
     * getters of the four fields set only in build read fields directly.
     */
    public String getId() {
        return realmGet$id();
    }

    public String getPlaybackId() {
        return realmGet$playbackId();
    }

    /**
     * Returns the array itself, not a copy, so changes the caller makes show up in this item, in
     * any Parcel written later and in Builder copies that share it.
     */
    public byte[] getImageBytes() {
        return imageBytes;
    }

    /**
     * Rebuilds a Duration from the stored milliseconds; a stored 90000 comes back as a Duration of
     * 90 seconds.
     */
    public Duration getTimestampDate() {
        return Duration.ofMillis(realmGet$timestamp());
    }

    @Override
    public String realmGet$playbackId() {
        return playbackId;
    }

    @Override
    public void realmSet$playbackId(String playbackId) {
        this.playbackId = playbackId;
    }

    public long getEpisodeNumber() {
        return realmGet$episodeNumber();
    }

    @Override
    public long realmGet$episodeNumber() {
        return episodeNumber;
    }

    @Override
    public void realmSet$episodeNumber(long episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getAgeRating() {
        return realmGet$ageRating();
    }

    @Override
    public String realmGet$ageRating() {
        return ageRating;
    }

    @Override
    public void realmSet$ageRating(String ageRating) {
        this.ageRating = ageRating;
    }

    public String getGenRefId() {
        return realmGet$genRefId();
    }

    @Override
    public String realmGet$genRefId() {
        return genRefId;
    }

    public String getChannelName() {
        return realmGet$channelName();
    }

    @Override
    public void realmSet$genRefId(String genRefId) {
        this.genRefId = genRefId;
    }

    public String getStudio() {
        return realmGet$studio();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getSubtitle() {
        return realmGet$subtitle();
    }

    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getGroupTitle() {
        return realmGet$groupTitle();
    }

    @Override
    public void realmSet$groupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }

    @Override
    public String realmGet$groupTitle()
    {
        return groupTitle;
    }

    public String getHeroImageUrl() {
        return realmGet$heroImageUrl();
    }

    @Override
    public String realmGet$heroImageUrl() {
        return heroImageUrl;
    }

    @Override
    public void realmSet$heroImageUrl(String heroImageUrl) {
        this.heroImageUrl = heroImageUrl;
    }

    public String getCategory() {
        return realmGet$category();
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getSection() {
        return realmGet$section();
    }

    public String getSeriesId() {
        return realmGet$seriesId();
    }

    @Override
    public String realmGet$section() {
        return section;
    }

    @Override
    public void realmSet$section(String section) {
        this.section = section;
    }

    public String getSeriesTitle() {
        return realmGet$seriesTitle();
    }

    public String getCardImageUrl() {
        return realmGet$cardImageUrl();
    }

    public String getBgImageUrl() {
        return realmGet$bgImageUrl();
    }

    public String getVideoUrl() {
        return realmGet$videoUrl();
    }

    public String getAdTag() {
        return realmGet$adTag();
    }

    @Override
    public String realmGet$adTag() {
        return adTag;
    }

    @Override
    public void realmSet$adTag(String adTag) {
        this.adTag = adTag;
    }

    public boolean isLive() {
        return realmGet$live();
    }

    public String getRating() {
        return realmGet$rating();
    }

    public boolean isDownloaded() {
        return realmGet$downloaded();
    }

    public String getAudioLanguage() {
        return realmGet$audioLanguage();
    }

    public long getSeasonNumber() {
        return realmGet$seasonNumber();
    }

    @Override
    public void realmSet$seasonNumber(long seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public long getDuration() {
        return realmGet$duration();
    }

    /**
     * This getter and the next three read fields that only Builder.build sets, so they return 0 or
     * null for items made by the empty or the Parcel constructor.
     */
    public long getChannelNumber() {
        return channelNumber;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAirDate() {
        return airDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public long getResumePosition() {
        return realmGet$resumePosition();
    }

    @Override
    public String realmGet$manItemId() {
        return manItemId;
    }

    /**
     * Zero tells Android that the flattened form holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String realmGet$cardImageUrl() {
        return cardImageUrl;
    }

    public String realmGet$videoUrl() {
        return videoUrl;
    }

    @Override
    public void realmSet$videoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String realmGet$studio() {
        return studio;
    }

    /**
     * getManItemIdExt checks this first, so when it is true the remaining conditions there are not
     * evaluated.
     */
    public boolean realmGet$live() {
        return live;
    }

    public boolean realmGet$downloaded() {
        return downloaded;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$bgImageUrl(String imageUrl) {
        this.bgImageUrl = imageUrl;
    }

    @Override
    public void realmSet$cardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    @Override
    public void realmSet$studio(String studio) {
        this.studio = studio;
    }

    @Override
    public String realmGet$audioLanguage() {
        return audioLanguage;
    }

    @Override
    public String realmGet$rating() {
        return rating;
    }

    @Override
    public void realmSet$rating(String rating) {
        this.rating = rating;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$seriesTitle() {
        return seriesTitle;
    }

    @Override
    public void realmSet$seriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    @Override
    public String realmGet$bgImageUrl() {
        return bgImageUrl;
    }

    @Override
    public void realmSet$audioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    @Override
    public String realmGet$seriesId() {
        return seriesId;
    }

    @Override
    public void realmSet$seriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public long realmGet$seasonNumber() {
        return seasonNumber;
    }

    @Override
    public void realmSet$live(boolean live) {
        this.live = live;
    }

    @Override
    public void realmSet$downloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$manItemId(String manItemId) {
        this.manItemId = manItemId;
    }

    /**
     * Writes thirty values in a fixed order that the Parcel constructor reads back. channelNumber,
     * channelId, airDate and expirationDate are not written, so after a round trip they are 0 or
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$id());
        dest.writeString(realmGet$manItemId());
        dest.writeString(realmGet$genRefId());
        dest.writeString(realmGet$category());
        dest.writeString(realmGet$title());
        dest.writeString(realmGet$description());
        dest.writeString(realmGet$bgImageUrl());
        dest.writeString(realmGet$cardImageUrl());
        dest.writeString(realmGet$videoUrl());
        dest.writeString(realmGet$studio());
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (realmGet$live() ? 1 : 0));
        dest.writeByte((byte) (realmGet$downloaded() ? 1 : 0));
        dest.writeString(realmGet$section());
        dest.writeLong(realmGet$seasonNumber());
        dest.writeLong(realmGet$episodeNumber());
        dest.writeString(realmGet$seriesTitle());
        dest.writeString(realmGet$seriesId());
        dest.writeLong(realmGet$timestamp());
        // Writes a length followed by the bytes; a null array is written as a marker that
        // createByteArray turns back into null.
        dest.writeByteArray(imageBytes);
        dest.writeString(realmGet$playbackId());
        dest.writeLong(realmGet$duration());
        dest.writeString(realmGet$subtitle());
        dest.writeString(realmGet$groupTitle());
        dest.writeString(realmGet$rating());
        dest.writeString(realmGet$audioLanguage());
        dest.writeString(realmGet$ageRating());
        dest.writeString(realmGet$heroImageUrl());
        dest.writeString(realmGet$adTag());
        dest.writeString(realmGet$channelName());
        dest.writeLong(realmGet$resumePosition());
    }

    /**
     * Items are equal when their ids match, whatever their other fields hold; TextUtils.equals
     * treats two null ids as equal, and instanceof also accepts subclasses of this class.
     */
    @Override
    public boolean equals(Object arg) {
        if (!(arg instanceof VideoMetadata)) {
            return false;
        }
        VideoMetadata that = (VideoMetadata)arg;
        return TextUtils.equals(this.realmGet$id(), that.realmGet$id());
    }

    /**
     * Matches equals by hashing only the id, with 0 for a null id, so items with equal ids always
     * produce equal hash codes.
     */
    @Override
    public int hashCode() {
        String itemId = realmGet$id();
        return itemId != null ? itemId.hashCode() : 0;
    }

    /**
     * Prints id through seriesId, then adTag and channelName. It omits timestamp, imageBytes,
     * playbackId, duration, subtitle, groupTitle, rating, audioLanguage, ageRating, heroImageUrl,
     * resumePosition and the four fields set only in build.
     */
    @Override
    public String toString() {
        return "VideoMetadata{" +
                "id='" + realmGet$id() + '\'' +
                ", manItemId='" + realmGet$manItemId() + '\'' +
                ", genRefId='" + realmGet$genRefId() + '\'' +
                ", category='" + realmGet$category() + '\'' +
                ", title='" + realmGet$title() + '\'' +
                ", description='" + realmGet$description() + '\'' +
                ", bgImageUrl='" + realmGet$bgImageUrl() + '\'' +
                ", cardImageUrl='" + realmGet$cardImageUrl() + '\'' +
                ", videoUrl='" + realmGet$videoUrl() + '\'' +
                ", studio='" + realmGet$studio() + '\'' +
                ", isLive=" + realmGet$live() +
                ", downloaded=" + realmGet$downloaded() +
                ", section='" + realmGet$section() + '\'' +
                ", seasonNumber=" + realmGet$seasonNumber() +
                ", episodeNumber=" + realmGet$episodeNumber() +
                ", seriesTitle='" + realmGet$seriesTitle() + '\'' +
                ", seriesId='" + realmGet$seriesId() + '\'' +
                ", adTag='" + realmGet$adTag() +
                ", channelName='" + realmGet$channelName() + '}';
    }

    /**
     * Unset strings stay null, numbers 0, flags false and imageBytes null, while timestamp
     * defaults to Duration.ZERO.
     */
    public static class Builder {
        private String id;
        private String manItemId;
        private String genRefId;
        private String category;
        private String title;
        private String description;
        private String bgImageUrl;
        private String cardImageUrl;
        private String videoUrl;
        private String studio;
        private boolean live;
        private boolean downloaded;
        private String section;
        private long seasonNumber;
        private long episodeNumber;
        private String seriesTitle;
        private String seriesId;
        private Duration timestamp = Duration.ZERO;
        private byte[] imageBytes;
        private String playbackId;
        private long duration;
        private String subtitle;
        private String groupTitle;
        private String rating;
        private String audioLanguage;
        private String ageRating;
        private String heroImageUrl;
        private String adTag;
        private String channelName;
        private long resumePosition;
        /**
         * The last four builder fields have no parameter in the private constructor; build assigns
         * them on the finished item.
         */
        private long channelNumber;
        private String channelId;
        private String airDate;
        private String expirationDate;

        public Builder() { }

        /**
         * Copies every value from an existing item through its public getters; metaData must not
         * be null. manItemId comes from getManItemIdExt, so copying a non-live item whose id is
         * "m42" gives a builder holding "m42_ext".
         */
        public Builder(VideoMetadata metaData) {
            this.id = metaData.getId();
            this.manItemId = metaData.getManItemIdExt();
            this.genRefId = metaData.getGenRefId();
            this.category = metaData.getCategory();
            this.title = metaData.getTitle();
            this.description = metaData.getDescription();
            this.bgImageUrl = metaData.getBgImageUrl();
            this.cardImageUrl = metaData.getCardImageUrl();
            this.videoUrl = metaData.getVideoUrl();
            this.studio = metaData.getStudio();
            this.live = metaData.isLive();
            this.downloaded = metaData.isDownloaded();
            this.section = metaData.getSection();
            this.seasonNumber = metaData.getSeasonNumber();
            this.episodeNumber = metaData.getEpisodeNumber();
            this.seriesTitle = metaData.getSeriesTitle();
            this.seriesId = metaData.getSeriesId();
            // getTimestampDate never returns null, so a copied timestamp cannot make build fail
            // with a NullPointerException.
            this.timestamp = metaData.getTimestampDate();
            // The same array object goes into the builder, so the source item and any item built
            // from this builder share their image bytes.
            this.imageBytes = metaData.getImageBytes();
            this.playbackId = metaData.getPlaybackId();
            this.duration = metaData.getDuration();
            this.subtitle = metaData.getSubtitle();
            this.groupTitle = metaData.getGroupTitle();
            this.rating = metaData.getRating();
            this.audioLanguage = metaData.getAudioLanguage();
            this.ageRating = metaData.getAgeRating();
            this.heroImageUrl = metaData.getHeroImageUrl();
            this.adTag = metaData.getAdTag();
            this.channelName = metaData.getChannelName();
            this.resumePosition = metaData.getResumePosition();
            this.channelNumber = metaData.getChannelNumber();
            this.channelId = metaData.getChannelId();
            this.airDate = metaData.getAirDate();
            this.expirationDate = metaData.getExpirationDate();
        }

        /**
         * Each setter stores its argument unchecked and returns this builder, so calls can be
         * chained before build.
         */
        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setManItemId(String manItemId) {
            this.manItemId = manItemId;
            return this;
        }

        public Builder setGenRefId(String genRefId) {
            this.genRefId = genRefId;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The deprecation only warns callers; the section still reaches the built item, the Parcel
         * and toString.
         */
        @Deprecated
        public Builder setSection(String section) {
            this.section = section;
            return this;
        }

        public Builder setSeriesTitle(String seriesTitle) {
            this.seriesTitle = seriesTitle;
            return this;
        }

        public Builder setSeriesId(String seriesId) {
            this.seriesId = seriesId;
            return this;
        }

        public Builder setRating(String rating) {
            this.rating = rating;
            return this;
        }

        public Builder setSeasonNumber(long seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setAudioLanguage(String audioLanguage) {
            this.audioLanguage = audioLanguage;
            return this;
        }

        public Builder setAdTag(String adTag) {
            this.adTag = adTag;
            return this;
        }

        public Builder setHeroImageUrl(String heroImageUrl) {
            this.heroImageUrl = heroImageUrl;
            return this;
        }

        public Builder setBgImageUrl(String bgImageUrl) {
            this.bgImageUrl = bgImageUrl;
            return this;
        }

        /**
         * Creates a new item from the builder's current values on each call, so one builder can
         * produce several items, and later setter calls do not change items already built. Throws
         * NullPointerException if setTimestamp(null) was called, and ArithmeticException if the
         * Duration is too large for toMillis, because the constructor converts it.
         */
        public VideoMetadata build() {
            VideoMetadata metadata = new VideoMetadata(
                    id,
                    manItemId,
                    genRefId,
                    category,
                    title,
                    seriesTitle,
                    seriesId,
                    seasonNumber,
                    episodeNumber,
                    description,
                    videoUrl,
                    bgImageUrl,
                    cardImageUrl,
                    studio,
                    live,
                    downloaded,
                    section,
                    timestamp,
                    imageBytes,
                    playbackId,
                    duration,
                    subtitle,
                    groupTitle,
                    rating,
                    audioLanguage,
                    ageRating,
                    heroImageUrl,
                    adTag,
                    channelName,
                    resumePosition);
            // Assigned on the finished item because the private constructor has no parameters for
            // these four values.
            metadata.channelNumber = channelNumber;
            metadata.channelId = channelId;
            metadata.airDate = airDate;
            metadata.expirationDate = expirationDate;
            return metadata;
        }

        /**
         * Values from this setter and the next three survive build, but not a Parcel round trip,
         * since writeToParcel skips them.
         */
        public Builder setChannelNumber(long channelNumber) {
            this.channelNumber = channelNumber;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setAirDate(String airDate) {
            this.airDate = airDate;
            return this;
        }

        public Builder setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
            return this;
        }

        public Builder setCardImageUrl(String cardImageUrl) {
            this.cardImageUrl = cardImageUrl;
            return this;
        }

        public Builder setLive(boolean live) {
            this.live = live;
            return this;
        }

        public Builder setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
            return this;
        }

        /**
         * A null argument makes build throw NullPointerException; Duration.ofSeconds(2) set here
         * is stored by build as 2000 milliseconds.
         */
        public Builder setTimestamp(Duration timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * The array is kept by reference, and build hands the same array to the item without
         * copying it.
         */
        public Builder setImageBytes(byte[] imageBytes) {
            this.imageBytes = imageBytes;
            return this;
        }

        public Builder setPlaybackId(String playbackId) {
            this.playbackId = playbackId;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
            return this;
        }

        public Builder setAgeRating(String ageRating) {
            this.ageRating = ageRating;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setResumePosition(long resumePosition) {
            this.resumePosition = resumePosition;
            return this;
        }

        public Builder setEpisodeNumber(long episodeNumber) {
            this.episodeNumber = episodeNumber;
            return this;
        }


    }
}
