/*
 * Serializable guide entry for one broadcast event, with mostly public fields set through setters
 * or direct assignment. getStartTime turns startTimeRaw into a zoned time once and caches it, and
 * compareTo orders events by that time. computeDuration reads the dateTime string as a time of day
 * to get a length in seconds and writes it into duration. getProgressPercent divides the time
 * elapsed since the start by that length.
 */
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

import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.chrono.ChronoZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;

public class EpgEvent implements Serializable, Comparable<EpgEvent> {
    /**
     * Raw start text, parsed by DateFormatter.parseDate on the first getStartTime call.
     */
    public String startTimeRaw;
    public String eventId;
    public String channelCode;
    public String title;
    public String subtitle;
    public String description;
    public String synopsis;
    public Boolean live;
    /**
     * Seconds; every computeDuration call overwrites it.
     */
    public Long duration;
    public TimeShiftStream timeShiftStream;
    public ChannelDto channel;
    public String shortTitle;
    /**
     * Cache for getStartTime; null means not parsed yet.
     */
    private ZonedDateTime startTime;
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
    /**
     * Starts as an empty, mutable list, so callers can add to it without a null check.
     */
    public List<AssociatedChannelDto> associatedChannels = new ArrayList<>();
    /**
     * Time-of-day text such as 01:30:00, which computeDuration reads as a length.
     */
    public String dateTime;

    /**
     * dateTime must be non-null ISO local time or LocalTime.parse throws; a length of 24 hours or
     * more cannot be expressed this way.
     */
    public Integer computeDuration(TimeUnit timeUnit) {
        // the duration string is parsed as a time of day and read back as seconds
        duration = (long) LocalTime.parse(dateTime, DateTimeFormatter.ISO_LOCAL_TIME).get(ChronoField.SECOND_OF_DAY);
        // For dateTime 01:30:00, duration becomes 5400 and MINUTES gives 90; the conversion
        // truncates, so 5430 seconds also gives 90.
        return (int) timeUnit.convert(duration, TimeUnit.SECONDS);
    }

    public int getProgressPercent() {
        // Seconds from the start to now; negative before the event begins.
        final long timeSince = Instant.now().getEpochSecond() - this.getStartTime().toInstant().getEpochSecond();
        // For a start 1800 seconds ago and dateTime 01:00:00, 1800 / 3600 * 100 = 50. The result
        // is below 0 before the start and above 100 after the end, and each call also rewrites
        // duration.
        return (int) ((float) timeSince / this.computeDuration(TimeUnit.SECONDS).intValue() * 100.0F);
    }

    public ZonedDateTime getStartTime() {
        // Parsed once and cached, so a later setStartTimeRaw has no effect until
        // setStartTime(null). When parseDate returns null, ZonedDateTime.now() is used.
        if (startTime == null) {
            ChronoZonedDateTime<?> localDateTime = DateFormatter.parseDate(startTimeRaw);
            if (localDateTime == null) localDateTime = ZonedDateTime.now();
            // Going through epoch milliseconds drops any finer precision and puts the instant in
            // the device's default zone.
            startTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(localDateTime.toInstant().toEpochMilli()), ZoneId.systemDefault());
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

    public void setStartTime(ZonedDateTime startTime) {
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
        // A null argument compares as equal. Events are ordered by start time.
        if (another == null) return 0;
        // Either side may parse on first use here, so an event whose start time cannot be parsed
        // sorts as the moment it was first read.
        return getStartTime().compareTo(another.getStartTime());
    }

    public String getShareUrl() {
        // A null eventId gives a URL ending in null, because string concatenation prints null as
        // text.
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
