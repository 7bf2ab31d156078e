package app.content;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.pojos.rest.ImageTypes;
import com.seltetor.now.android.pojos.rest.epg.AssociatedChannelDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelDto;
import com.seltetor.now.android.pojos.rest.epg.TimeShiftStream;

import app.ads.DateFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o60.d_2;
import o60.g_2;
import o60.p_2;
import o60.s_2;

import p60.f_2;

/**
 * Fields are public and mutable. associatedChannels starts as an empty list.
 */
public class EpgEvent implements Serializable, Comparable<EpgEvent> {
    public String startTimeRaw;
    public String eventId;
    public String channelCode;
    public String title;
    public String subtitle;
    public String description;
    public String synopsis;
    public Boolean live;
    public Long duration;
    public TimeShiftStream timeShiftStream;
    public ChannelDto channel;
    public String shortTitle;
    private s_2 startTime;
    public ImageTypes images;
    public AdRequestModel adRequest;
    public String imageUrl;
    public String posterUrl;
    public Integer ageRating;
    public String category;
    public Boolean premium;
    public Boolean hasCatchup;
    public String seriesTitle;
    public Integer seasonNumber;
    public Integer episodeNumber;
    public List<AssociatedChannelDto> associatedChannels = new ArrayList<>();
    public String dateTime;

    /**
     * Each call re-parses dateTime and overwrites duration. A time of day of 1h30m gives 5400
     * seconds, so MINUTES returns 90. Convert truncates, so 5430 seconds also gives 90.
     */
    public Integer computeDuration(TimeUnit timeUnit) {
        // the duration string is parsed as a time of day and read back as seconds
        duration = g_2.g0(dateTime, q60.c_2.k).f(s60.a_2.SECOND_OF_DAY);
        return (int) timeUnit.convert(duration, TimeUnit.SECONDS);
    }

    /**
     * Not clamped: negative before the start and above 100 after the end. For example, 1800 over a
     * 3600-second duration gives 50.
     */
    public int getProgressPercent() {
        final long timeSince = d_2.R().J() - this.getStartTime().S().J();
        // A zero duration divides by 0.0f. The int cast then yields Integer.MAX_VALUE or MIN_VALUE
        // by sign, or 0 when timeSince is also 0.
        return (int) ((float) timeSince / this.computeDuration(TimeUnit.SECONDS).intValue() * 100.0F);
    }

    public s_2 getStartTime() {
        // Parsed once and cached, so a later setStartTimeRaw has no effect until
        // setStartTime(null). When parseDate returns null, s_2.n0() is used.
        if (startTime == null) {
            f_2 localDateTime = DateFormatter.parseDate(startTimeRaw);
            if (localDateTime == null) localDateTime = s_2.n0();
            startTime = s_2.q0(d_2.S(localDateTime.S().g0()), p_2.G());
        }
        return startTime;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setHasCatchup(Boolean hasCatchup) {
        this.hasCatchup = hasCatchup;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setStartTime(s_2 startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeRaw(String startTimeRaw) {
        this.startTimeRaw = startTimeRaw;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setImages(ImageTypes images) {
        this.images = images;
    }

    public void setTimeShiftStream(TimeShiftStream timeShiftStream) {
        this.timeShiftStream = timeShiftStream;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public int compareTo(EpgEvent another) {
        // A null argument compares as equal. Ordering uses toString(), which this class does not
        // override, so events are not ordered by start time.
        if (another == null) return 0;
        return toString().compareTo(another.toString());
    }

    public String getShareUrl() {
        // A null eventId yields a URL ending in "null".
        String guidClickUrl = "guide.example/event/";
        return guidClickUrl + eventId;
    }

    public String getId() {
        return eventId;
    }

    public Integer getAgeRating() {
        return ageRating;
    }

    public Integer getEpisodeNumberValue() {
        return episodeNumber;
    }

    public String getDescriptionText() {
        return description;
    }

    public void setAdRequest(AdRequestModel adRequest) {
        this.adRequest = adRequest;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public void setChannel(ChannelDto channel) {
        this.channel = channel;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setAgeRating(Integer ageRating) {
        this.ageRating = ageRating;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
