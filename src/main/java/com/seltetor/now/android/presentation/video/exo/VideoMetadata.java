package com.seltetor.now.android.presentation.video.exo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.l1_2;

import org.threeten.bp.Duration;

/**
 * Metadata for one playable item. It is stored by Realm and passed between Android components as a
 * Parcelable. Fields are read and written through the l1_2 accessor methods, and the public
 * getters and the Builder wrap those accessors.
 */
public class VideoMetadata extends RealmObject implements Parcelable, l1_2 {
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

    private long timestamp;

    /**
     * Starts as an empty array, so the no-arg constructor never leaves it null. The Builder path
     * can still store null, because Builder leaves imageBytes unset by default.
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

    /**
     * Android finds this static CREATOR field by name when unparceling. It must rebuild instances
     * through the Parcel constructor.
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
     * Live items and null or empty ids return manItemId unchanged; otherwise "_ext" is appended
     * once. For example, "123" gives "123_ext", while "123_ext" and "a_ext_b" stay as they are.
     */
    public String getManItemIdExt() {
        return k0() || TextUtils.isEmpty(v()) || v().contains("_ext") ? v() : v().concat("_ext");
    }

    /**
     * Case-insensitive match, so "SPORT" and "sport" also return true. genreTitle must not be
     * null. Only the argument is tested, not this item's category.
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
        x1(id);
        N(manItemId);
        d(genRefId);
        Y0(category);
        M0(title);
        F0(description);
        S(videoUrl);
        // imageUrl becomes the background image and contentImageUrl the card image; see F and I0.
        F(imageUrl);
        I0(contentImageUrl);
        i0(studio);
        M(isLive);
        D(isDownloaded);
        p(section);
        a0(seriesTitle);
        B(seasonNumber);
        n0(episodeNumber);
        a1(seriesId);
        // Stored as a long; getTimestampDate() turns it back into a Duration with
        // ofMillis.
        e1(timestamp.toMillis());
        this.imageBytes = imageBytes;
        b(playbackId);
        q1(duration);
        y1(subtitle);
        g1(groupTitle);
        L0(rating);
        O(audioLanguage);
        o(ageRating);
        w0(heroImageUrl);
        O0(adTag);
        r0(channelName);
        D0(resumePosition);
    }

    /**
     * Realm needs a public no-argument constructor. All fields keep Java defaults here except
     * imageBytes.
     */
    public VideoMetadata() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must go into
     * both at the same position, or every later value is read from the wrong slot.
     */
    protected VideoMetadata(Parcel in) {
        x1(in.readString());
        N(in.readString());
        d(in.readString());
        Y0(in.readString());
        M0(in.readString());
        F0(in.readString());
        F(in.readString());
        I0(in.readString());
        S(in.readString());
        i0(in.readString());
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        M(in.readByte() != 0);
        D(in.readByte() != 0);
        p(in.readString());
        B(in.readLong());
        n0(in.readLong());
        a0(in.readString());
        a1(in.readString());
        e1(in.readLong());
        // createByteArray returns null when a null array was written, so a null imageBytes
        // survives the round trip.
        imageBytes = in.createByteArray();
        b(in.readString());
        q1(in.readLong());
        y1(in.readString());
        g1(in.readString());
        L0(in.readString());
        O(in.readString());
        o(in.readString());
        w0(in.readString());
        O0(in.readString());
        r0(in.readString());
        D0(in.readLong());
    }

    @Override
    public void D0(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    @Override
    public long c0() {
        return resumePosition;
    }

    @Override
    public void r0(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String K() {
        return channelName;
    }

    @Override
    public long t() {
        return duration;
    }

    @Override
    public void q1(long duration) {
        this.duration = duration;
    }

    @Override
    public String c1() {
        return description;
    }

    @Override
    public void x1(String id) {
        this.id = id;
    }

    /**
     * Public getters read through the accessor methods instead of the fields, so anything
     * overriding those accessors is what callers see. imageBytes is the exception.
     */
    public String getId() {
        return Y();
    }

    public String getPlaybackId() {
        return a();
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this item.
     */
    public byte[] getImageBytes() {
        return imageBytes;
    }

    public Duration getTimestampDate() {
        return Duration.ofMillis(z0());
    }

    @Override
    public String a() {
        return playbackId;
    }

    @Override
    public void b(String playbackId) {
        this.playbackId = playbackId;
    }

    public long getEpisodeNumber() {
        return s0();
    }

    @Override
    public long s0() {
        return episodeNumber;
    }

    @Override
    public void n0(long episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getAgeRating() {
        return j1();
    }

    @Override
    public String j1() {
        return ageRating;
    }

    @Override
    public void o(String ageRating) {
        this.ageRating = ageRating;
    }

    public String getGenRefId() {
        return d1();
    }

    @Override
    public String d1() {
        return genRefId;
    }

    public String getChannelName() {
        return K();
    }

    @Override
    public void d(String genRefId) {
        this.genRefId = genRefId;
    }

    public String getStudio() {
        return P();
    }

    public String getDescription() {
        return c1();
    }

    public String getSubtitle() {
        return d0();
    }

    @Override
    public void y1(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getGroupTitle() {
        return g0();
    }

    @Override
    public void g1(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    @Override
    public String d0() {
        return subtitle;
    }

    @Override
    public String g0()
    {
        return groupTitle;
    }

    public String getHeroImageUrl() {
        return g();
    }

    @Override
    public String g() {
        return heroImageUrl;
    }

    @Override
    public void w0(String heroImageUrl) {
        this.heroImageUrl = heroImageUrl;
    }

    public String getCategory() {
        return u0();
    }

    @Override
    public String u0() {
        return category;
    }

    @Override
    public void Y0(String category) {
        this.category = category;
    }

    public String getTitle() {
        return n1();
    }

    public String getSection() {
        return w();
    }

    public String getSeriesId() {
        return S0();
    }

    @Override
    public String w() {
        return section;
    }

    @Override
    public void p(String section) {
        this.section = section;
    }

    public String getSeriesTitle() {
        return l1();
    }

    public String getCardImageUrl() {
        return m();
    }

    public String getBgImageUrl() {
        return v1();
    }

    public String getVideoUrl() {
        return x();
    }

    public String getAdTag() {
        return e();
    }

    @Override
    public String e() {
        return adTag;
    }

    @Override
    public void O0(String adTag) {
        this.adTag = adTag;
    }

    public boolean isLive() {
        return k0();
    }

    public String getRating() {
        return e0();
    }

    public boolean isDownloaded() {
        return E0();
    }

    public String getAudioLanguage() {
        return x0();
    }

    public long getSeasonNumber() {
        return T0();
    }

    @Override
    public void B(long seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public long getDuration() {
        return t();
    }

    public long getResumePosition() {
        return c0();
    }

    @Override
    public String v() {
        return manItemId;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public String m() {
        return cardImageUrl;
    }

    public String x() {
        return videoUrl;
    }

    @Override
    public void S(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String P() {
        return studio;
    }

    public boolean k0() {
        return live;
    }

    public boolean E0() {
        return downloaded;
    }

    @Override
    public String n1() {
        return title;
    }

    @Override
    public void M0(String title) {
        this.title = title;
    }

    @Override
    public void F(String imageUrl) {
        this.bgImageUrl = imageUrl;
    }

    @Override
    public void I0(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    @Override
    public void i0(String studio) {
        this.studio = studio;
    }

    @Override
    public String x0() {
        return audioLanguage;
    }

    @Override
    public String e0() {
        return rating;
    }

    @Override
    public void L0(String rating) {
        this.rating = rating;
    }

    @Override
    public void F0(String description) {
        this.description = description;
    }

    @Override
    public String Y() {
        return id;
    }

    @Override
    public String l1() {
        return seriesTitle;
    }

    @Override
    public void a0(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    @Override
    public String v1() {
        return bgImageUrl;
    }

    @Override
    public void O(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    @Override
    public String S0() {
        return seriesId;
    }

    @Override
    public void a1(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public long T0() {
        return seasonNumber;
    }

    @Override
    public void M(boolean live) {
        this.live = live;
    }

    @Override
    public void D(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public long z0() {
        return timestamp;
    }

    @Override
    public void e1(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void N(String manItemId) {
        this.manItemId = manItemId;
    }

    /**
     * This order is the format read back by the Parcel constructor; keep both in step. Null
     * strings are allowed here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Y());
        dest.writeString(v());
        dest.writeString(d1());
        dest.writeString(u0());
        dest.writeString(n1());
        dest.writeString(c1());
        dest.writeString(v1());
        dest.writeString(m());
        dest.writeString(x());
        dest.writeString(P());
        dest.writeByte((byte) (k0() ? 1 : 0));
        dest.writeByte((byte) (E0() ? 1 : 0));
        dest.writeString(w());
        dest.writeLong(T0());
        dest.writeLong(s0());
        dest.writeString(l1());
        dest.writeString(S0());
        dest.writeLong(z0());
        dest.writeByteArray(imageBytes);
        dest.writeString(a());
        dest.writeLong(t());
        dest.writeString(d0());
        dest.writeString(g0());
        dest.writeString(e0());
        dest.writeString(x0());
        dest.writeString(j1());
        dest.writeString(g());
        dest.writeString(e());
        dest.writeString(K());
        dest.writeLong(c0());
    }

    /**
     * Items are equal when their ids match, including when both ids are null. All other fields are
     * ignored.
     */
    @Override
    public boolean equals(Object arg) {
        if (!(arg instanceof VideoMetadata)) {
            return false;
        }
        VideoMetadata that = (VideoMetadata)arg;
        return TextUtils.equals(this.Y(), that.Y());
    }

    /**
     * Only a subset of fields is listed; timestamp, image bytes, playback id, duration and resume
     * position are left out.
     */
    @Override
    public String toString() {
        return "VideoMetadata{" +
                "id='" + Y() + '\'' +
                ", manItemId='" + v() + '\'' +
                ", genRefId='" + d1() + '\'' +
                ", category='" + u0() + '\'' +
                ", title='" + n1() + '\'' +
                ", description='" + c1() + '\'' +
                ", bgImageUrl='" + v1() + '\'' +
                ", cardImageUrl='" + m() + '\'' +
                ", videoUrl='" + x() + '\'' +
                ", studio='" + P() + '\'' +
                ", isLive=" + k0() +
                ", downloaded=" + E0() +
                ", section='" + w() + '\'' +
                ", seasonNumber=" + T0() +
                ", episodeNumber=" + s0() +
                ", seriesTitle='" + l1() + '\'' +
                ", seriesId='" + S0() + '\'' +
                ", adTag='" + e() +
                ", channelName='" + K() + '}';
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

        public Builder() { }

        /**
         * Copies every field from an existing item. manItemId comes from getManItemIdExt(), so
         * copying a non-live item with "123" yields "123_ext", and copying that copy keeps
         * "123_ext". imageBytes shares the source's array.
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
            this.timestamp = metaData.getTimestampDate();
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
        }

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
         * Argument order must follow the constructor's parameters, which differ from field order
         * (seriesTitle and seriesId come before seasonNumber and description). Many parameters
         * share a type, so a swap still compiles.
         */
        public VideoMetadata build() {
            return new VideoMetadata(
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
         * A null here makes build() throw, because the constructor calls toTimestamp() on it.
         */
        public Builder setTimestamp(Duration timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Stores the caller's array as is, so later changes to it show through in the built item.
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
