/*
 * Models one video for the app: catalog text, images, people, assets, channel data, dates and
 * download details, plus helpers that turn them into display strings. The title and air-date
 * helpers build localized text through a Context and app string resources. The download flag is
 * derived from the assets on first request and cached in downloadable. Expiry is judged from the
 * expiryDate string, which setExpiryDateTimeObject keeps in step with its date-time object.
 * Sorting rides on toString, and only seven string fields travel through the Parcel, in a fixed
 * write-then-read order.
 */
package com.seltetor.now.android.pojos.rest;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.seltetor.now.android.pojos.rest.catalog.ParticipantDto;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.res.StringResources;

import org.threeten.bp.ZonedDateTime;

import app.ads.FileUtils;
import app.ads.DateFormatter;

import timber.log.Timber;

public class Video implements Comparable<Video>, Parcelable {
    private String id;

    private String title;

    private ImageListDto images;
    private List<ParticipantDto> participants = new ArrayList<>();
    private List<VideoAssetDto> videoAssets = new ArrayList<>();
    /**
     * Has no default, unlike participants and videoAssets above, so it can be null.
     */
    private List<ChannelMetaDto> channelMeta;

    private int count;
    private String streamingURL;
    private String billboardImageURL;
    private String shortSynopsis;
    private String synopsis;
    private String directors;
    private String starring;

    private String channelId;
    private Integer pageViews;
    private String genRefId;
    private String ageRestriction;
    private String airDate;
    private String playImageUrl;
    private Integer yearOfRelease;
    private Integer durationInSeconds;
    private String programId;
    private String expiryDate;
    private Integer episode;
    private Integer seasonNumber;

    private String manItemId;
    private long downloadSizeBytes;
    private ZonedDateTime expiryDateTimeObject;
    /**
     * Null means not yet worked out; isDownloadAvailable fills it from the assets on first call.
     */
    private Boolean downloadable = null;
    
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Video() {
    }

    /**
     * Picks the channel id of the first channelMeta entry, or null when the list is null or empty.
     */
    private String flattenChannelId(){
    	if (channelMeta != null && channelMeta.size() > 0){
    		return channelMeta.get(0).getChannelId();
    	}
    	return null;
    }

    /**
     * Parses airDate with DateFormatter. When that gives a date, it prefixes the weekday-day-month
     * form with the localized aired label and a colon; otherwise it returns an empty string, never
     * null.
     */
    public String getAirDateFormatted(Context context){
    	DateFormatter dateFormatter = new DateFormatter();
    	ZonedDateTime airDateObject = DateFormatter.parseDate(airDate);
        if (airDateObject != null) {
            return context.getString(StringResources.aired) + ": " + dateFormatter.formatWeekdayDayMonth(airDateObject);
        } else {
            return "";
        }
    }

    /**
     * Zero bytes counts as no size and yields null; any other value is handed to
     * FileUtils.formatBytes.
     */
    public String getReadableDownloadSizeFormatted(){
    	if(downloadSizeBytes == 0) return null;
    	
    	return FileUtils.formatBytes(downloadSizeBytes);
    }

    /**
     * A null title falls back to programNumber. Only when episode and season are both non-zero is
     * it run through the video_display_title_formatting resource, with episode and season as
     * further arguments. For example, title null, programNumber "P1", episode 3, season 2 formats
     * "P1", 3, 2; with season 0 it returns "P1" as is.
     */
    public static String getDownloadDisplayTitle(Context context, String title,
    		String programNumber, long episode, long seasonNumber) {

    	String displayTitle = title;
    	if(displayTitle == null){
    		displayTitle = programNumber;
    	}
    	
        if(episode != 0 && seasonNumber != 0){
        	displayTitle = context.getString(StringResources.video_display_title_formatting, 
        			displayTitle, episode, seasonNumber);
        }

        return displayTitle;
    }
    
    /**
     * Takes programNumber before title, the reverse of getDownloadDisplayTitle, and builds the
     * text from title alone, so a null title stays null. Episode 5 with season 0 returns the bare
     * title, since both numbers must be non-zero to format.
     */
    public static String getVideoDisplayTitle(Context context, String programNumber, String title,
    		long episode, long seasonNumber) {

    	String displayTitle;
    	if (episode != 0 && seasonNumber != 0) {
            displayTitle = context.getString(StringResources.video_display_title_formatting,
                    title, episode, seasonNumber);
        } else {
            displayTitle = title;
        }

        return displayTitle;
    }

    /**
     * Mixes most fields with the 31 multiplier, a null counting as 0 and a null downloadable as
     * false; count, channelId, genRefId and additionalProperties are left out. The three lists are
     * hashed element by element and skip the multiply step entirely when null, so a null list and
     * an empty one differ: empty adds 31 × result + 1, while null leaves result as it was. The
     * long size is folded as high 32 bits XOR low 32 bits, as Long.hashCode does.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (programId != null ? programId.hashCode() : 0);
        result = 31 * result + (shortSynopsis != null ? shortSynopsis.hashCode() : 0);
        result = 31 * result + (synopsis != null ? synopsis.hashCode() : 0);
        result = (participants != null ? 31 * result + Arrays.hashCode(participants.toArray()) : result);
        result = 31 * result + (yearOfRelease != null ? yearOfRelease.hashCode() : 0);
        result = 31 * result + (seasonNumber != null ? seasonNumber.hashCode() : 0);
        result = 31 * result + (episode != null ? episode.hashCode() : 0);
        result = 31 * result + (durationInSeconds != null ? durationInSeconds.hashCode() : 0);
        result = 31 * result + (airDate != null ? airDate.hashCode() : 0);
        result = 31 * result + (pageViews != null ? pageViews.hashCode() : 0);
        result = (videoAssets != null ? 31 * result + Arrays.hashCode(videoAssets.toArray()) : result);
        result = (channelMeta != null ? 31 * result + Arrays.hashCode(channelMeta.toArray()) : result);
        result = 31 * result + (ageRestriction != null ? ageRestriction.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (billboardImageURL != null ? billboardImageURL.hashCode() : 0);
        result = 31 * result + (posterImageUrl != null ? posterImageUrl.hashCode() : 0);
        result = 31 * result + (playImageUrl != null ? playImageUrl.hashCode() : 0);
		result = 31 * result + (expiryDate != null ? expiryDate.hashCode() : 0);
		result = 31 * result + (streamingURL != null ? streamingURL.hashCode() : 0);

        result = 31 * result + (int) (downloadSizeBytes ^ (downloadSizeBytes >>> 32));
        result = 31 * result + (expiryDateTimeObject != null ? expiryDateTimeObject.hashCode() : 0);
        result = 31 * result + (directors != null ? directors.hashCode() : 0);
        result = 31 * result + (starring != null ? starring.hashCode() : 0);
        result = 31 * result + (downloadable != null && downloadable ? 1 : 0);
        result = 31 * result + (manItemId != null ? manItemId.hashCode() : 0);

        return result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public int getCount() {
        return count;
    }

    public String getGenRefId() {
        return genRefId;
    }

    public void setGenRefId(String genrefId) {
        this.genRefId = genrefId;
    }

    public Integer getPageViews() {
        return pageViews;
    }

    public void setPageViews(Integer pageViews) {
        this.pageViews = pageViews;
    }

    public List<VideoAssetDto> getVideoAssets() {
        return videoAssets;
    }

    public void setVideoAssets(List<VideoAssetDto> videoAssets) {
        this.videoAssets = videoAssets;
    }

    public List<ChannelMetaDto> getChannelMeta() {
        return channelMeta;
    }

    public void setChannelMeta(List<ChannelMetaDto> channelMeta) {
        this.channelMeta = channelMeta;
    }

    public String getAgeRestriction() {
        return ageRestriction;
    }

    public void setAgeRestriction(String ageRestriction) {
        this.ageRestriction = ageRestriction;
    }

    public ImageListDto getImages() {
        return images;
    }

    public void setImages(ImageListDto images) {
        this.images = images;
    }

    public String getAirDate() {
        return airDate;
    }

    public void setAirDate(String airDate) {
        this.airDate = airDate;
    }

    public Integer getYearOfRelease() {
        return yearOfRelease;
    }

    public void setYearOfRelease(Integer yearOfRelease) {
        this.yearOfRelease = yearOfRelease;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public Integer getEpisode() {
        return episode;
    }

    public void setEpisode(Integer episode) {
        this.episode = episode;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getShortSynopsis() {
        return shortSynopsis;
    }

    public void setShortSynopsis(String shortSynopsis) {
        this.shortSynopsis = shortSynopsis;
    }

    public String getDirectors() {
        return directors;
    }

    public String getStarring() {
        return starring;
    }

    public List<ParticipantDto> getParticipants() {
        return participants;
    }

    public void setParticipants(List<ParticipantDto> participants) {
        this.participants = participants;
    }

    public Integer getDurationInSeconds() {
        return durationInSeconds;
    }

    public void setDurationInSeconds(Integer durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public String getPlayImageUrl() {
        return playImageUrl;
    }

    public String getBillboardImageURL() {
        return billboardImageURL;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    private String posterImageUrl;
    public String getStreamingURL() {
        return streamingURL;
    }

    public void setStreamingUrl(String streamingURL) {
        this.streamingURL = streamingURL;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * compareTo uses this text as the sort key, so changing it changes how videos order.
     */
    @Override
    public String toString(){
        return "Video Object: { videoId:" + id + ",title:" + title + ",synopsis:" + synopsis + ",";
    }

    /**
     * Scans videoAssets once, stopping at the first asset whose getDownloadable is true, and
     * caches the answer; an empty list gives false. After the first call the stored flag is
     * returned as is, so later setVideoAssets calls do not change it.
     */
    public boolean isDownloadAvailable() {
        if (downloadable == null) {
            downloadable = false;
            for (VideoAssetDto asset : this.getVideoAssets()) {
                if (asset.getDownloadable()) {
                    downloadable = true;
                    break;
                }
            }
        }
        return downloadable;
    }

    public String getChannelId() {
        return channelId;
    }

    public long getDownloadSizeBytes() {
		return downloadSizeBytes ;
	}

    /**
     * Reads the expiryDate string rather than expiryDateTimeObject. A null parse result means not
     * expired; otherwise the current instant must lie strictly after the parsed date.
     */
    public boolean isExpired() {
        ZonedDateTime parsedExpiryDate = DateFormatter.parseDate(getExpiryDate());

        return parsedExpiryDate != null && ZonedDateTime.now().isAfter(parsedExpiryDate);
    }

    public ZonedDateTime getExpiryDateTimeObject(){
    	return expiryDateTimeObject;
    }

    public String getManItemId(){
    	return manItemId;
    }

    /**
     * Keeps both expiry forms in step by also formatting the new value into expiryDate, which
     * isExpired reads. If formatting throws ParseException, the error is logged and expiryDate
     * keeps its earlier string.
     */
    @Deprecated
    public void setExpiryDateTimeObject(ZonedDateTime expiryDate){
    	this.expiryDateTimeObject = expiryDate;
        try {
            this.expiryDate = new DateFormatter().formatDateTimeSeconds(expiryDate);
        } catch (ParseException e) {
            Timber.e(e,"Parse excepton");
        }
    }

    public void setManItemId(String manItemId){
    	this.manItemId = manItemId;

    }
    

    /**
     * Orders by toString text, which after a fixed prefix begins with the id, so ids compare as
     * strings: "10" sorts before "9" because '1' < '9'. A null argument compares as equal.
     */
    @Override
    public int compareTo(Video video) {
        if(video != null) return this.toString().compareTo(video.toString());
        return 0;
    }


    /**
     * Only these seven strings are written, and the Parcel constructor must read them in this
     * exact order. Every other field comes back at its declared default after unparceling, such as
     * empty participant and asset lists and a null downloadable flag.
     */
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(streamingURL);
		dest.writeString(shortSynopsis);
		dest.writeString(synopsis);
        dest.writeString(programId);
        dest.writeString(manItemId);
	}
	
	protected Video(Parcel in) {
		id = in.readString();
		title = in.readString();
		streamingURL = in.readString();
		shortSynopsis = in.readString();
		synopsis = in.readString();
        programId = in.readString();
        manItemId = in.readString();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this static field by name; createFromParcel delegates to the protected Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
		@Override
		public Video createFromParcel(Parcel source) {
			return new Video(source);
		}

		@Override
		public Video[] newArray(int size) {
			return new Video[size];
		}
	};

}
