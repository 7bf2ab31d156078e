/*
 * Holds a playback bookmark: a video id, a genref, a resume position in whole seconds and an
 * epoch-millisecond timestamp. fromResponse builds one from a response DTO and takes the
 * last-modified date as the timestamp, while create sets only the id and genref. resolvePosition
 * and isNearlyComplete turn the stored seconds into a start point for a media Duration. A position
 * at or past 92 percent counts as finished, so playback then starts at zero.
 */
package app.content;

import com.seltetor.now.android.repository.remote.json.BookMarkResponseDto;

import app.ads.DateFormatter;

import java.util.concurrent.TimeUnit;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.chrono.ChronoZonedDateTime;

public class BookMark {
    private String videoId;
    private String genref;
    private long timeInSeconds;
    private long timestamp;

    public static BookMark fromResponse(BookMarkResponseDto value) {
        BookMark bookMark = new BookMark(null, value.genref, TimeUnit.SECONDS.convert(value.getTimeInSeconds(), TimeUnit.SECONDS));
        bookMark.setGenref(value.getGenref());
        ChronoZonedDateTime<?> lastModified = DateFormatter.parseDate(value.getLastModifiedDate());
        // When DateFormatter.parseDate returns null, ZonedDateTime.now() supplies the timestamp.
        if (lastModified == null) lastModified = ZonedDateTime.now();
        // The timestamp is the parsed date's instant in epoch milliseconds, so the date's zone
        // does not change it.
        bookMark.setTimestamp(lastModified.toInstant().toEpochMilli());
        return bookMark;
    }

    public BookMark(String videoId, String genref, long timeInSeconds) {
        this.videoId = videoId;
        this.genref = genref;
        this.timeInSeconds = timeInSeconds;
    }

    public BookMark() {
    }

    public String getGenref() {
        return genref;
    }


    public long getTimeInSeconds() {
        return timeInSeconds;
    }

    public String getVideoId() {
        return videoId;
    }

    public static BookMark create(String videoId, String genref) {
        BookMark bookMark = new BookMark();
        bookMark.setVideoId(videoId);
        bookMark.setGenref(genref);
        return bookMark;
    }

    public void setGenref(String genref) {
        this.genref = genref;
    }

    /**
     * Converts from the given unit into whole seconds and truncates: 90000 milliseconds becomes
     * 90, and 1500 becomes 1.
     */
    public void setTimeInSeconds(long timeInSeconds, TimeUnit timeUnit) {
        this.timeInSeconds = TimeUnit.SECONDS.convert(timeInSeconds, timeUnit);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * The checks short-circuit in order. Under one second or nearly complete yields Duration.ZERO before
     * duration.isZero() is checked.
     */
    public Duration resolvePosition(Duration duration) {
        // For example, 300 seconds into a 600-second duration is 50 percent, so the result is 300
        // seconds; 560 seconds is 93 percent, so the result is Duration.ZERO.
        if (timeInSeconds < 1 || isNearlyComplete(duration) || duration.isZero())
            return Duration.ZERO;
        return Duration.ofSeconds(timeInSeconds);
    }

    public boolean isNearlyComplete(Duration duration) {
        // A non-positive getSeconds() would divide by zero, so it never counts as complete.
        if (duration.getSeconds() <= 0) return false;
        // Integer division truncates before the compare: 552 of 600 seconds gives 55200 / 600 = 92
        // and counts, while 551 gives 91 and does not.
        return (timeInSeconds * 100) / duration.getSeconds() >= 92.0f;
    }

    @Override public String toString() {
        return "BookMark{" +
                "genref='" + genref + '\'' +
                ", timeInSeconds=" + timeInSeconds +
                ",videoId='" + videoId + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
