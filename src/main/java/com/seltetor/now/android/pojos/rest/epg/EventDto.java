/*
 * Holds one program-guide event that Jackson reads from and writes to JSON, with unmapped keys
 * kept in a side map, and derives times from its raw text fields. getStartDateObject parses the
 * start text once and caches it. getDurationTime parses the duration text once into seconds.
 * isCurrentlyShowing, compareTo and the timeline methods all build on those two values. getStart,
 * getEnd and getSize measure the start in rounded minutes from midnight of today shifted by
 * dayOffset, cache that too, and scale minutes by 6. The duration and minute caches are never
 * cleared, so setDuration or setDayOffset after the first derived read have no effect.
 */
package com.seltetor.now.android.pojos.rest.epg;

import android.text.TextUtils;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.pojos.rest.ImageTypes;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kv.TimelineEntry;

import org.threeten.bp.LocalTime;
import org.threeten.bp.ZonedDateTime;

import org.threeten.bp.format.DateTimeFormatter;

import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;

import app.ads.DateFormatter;

/**
 * NON_NULL drops null values on write, so unset optional fields and a mainGroupId nulled by its
 * getter are left out of the output; the order annotation fixes where the listed keys appear.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "scheduleId", "title", "longSynopsis", "startDateTime", "duration", "contentFlag", "images", "repeat", "mainContentID", "mainGroupId", "subGroupId", "maturityClassification", "rating", "channelTag", "associatedChannels", "year", "blockStream"})
public class EventDto implements Serializable, Comparable<EventDto> ,TimelineEntry {
    @JsonProperty("id")
    private String id;
    // The JSON key scheduleId is held in eventId, and its accessors keep the same mapping.
    @JsonProperty("scheduleId")
    private String eventId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("longSynopsis")
    private String longSynopsis;
    // Kept as raw text; getStartDateObject turns it into a date on first use and caches the result
    // in startDateObject.
    @JsonProperty("startDateTime")
    private String startDateTime;
    // Time-of-day text such as 01:30:00, read by getDurationTime as hours, minutes and seconds; a
    // length of 24 hours or more cannot be written in this form.
    @JsonProperty("duration")
    private String duration;
    @JsonProperty("repeat")
    private Boolean repeat;
    @JsonProperty("timeShiftStream")
    private TimeShiftStream timeShiftStream;
    @JsonProperty("mainContentID")
    private String mainContentID;
    @JsonProperty("mainGroupId")
    private String mainGroupId;
    @JsonProperty("subGroupId")
    private String subGroupId;
    @JsonProperty("maturityClassification")
    private String maturityClassification;
    @JsonProperty("rating")
    private String rating;
    @JsonProperty("channelTag")
    private String channelTag;
    @JsonProperty("associatedChannels")
    private List<AssociatedChannelDto> associatedChannels = new ArrayList<AssociatedChannelDto>();
    @JsonProperty("year")
    private Integer year;
    @JsonProperty("blockStream")
    private Boolean blockStream;
    @JsonProperty("seasonNumber")
    private Integer seasonNumber;
    @JsonProperty("episodeNumber")
    private Integer episodeNumber;
    @JsonProperty("episodeTitle")
    private String episodeTitle;
    @JsonProperty("thumbnailImagePaths")
    private ImageTypes thumbnailImage;
    @JsonProperty("adRequest")
    private AdRequestModel adRequest;
    // Collects every JSON key without a mapped field through setAdditionalProperty and writes them
    // back at the top level through getAdditionalProperties; the map takes part in equals and
    // hashCode.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("channel")
    private ChannelDto channel;

    // Cache for the parsed start, reachable by subclasses and replaceable through
    // setStartDateObject.
    protected ZonedDateTime startDateObject;

    // Cache for the parsed duration in seconds, filled on the first getDurationTime call and not
    // reset by setDuration.
    private Integer durationInSeconds;
    // Carries no field annotation; it is set from outside and compared in equals and hashCode.
    private Boolean isStreamableChannel;

    // Rounded minutes from the reference midnight to the start; -1 means not computed yet.
    private int startTimeInMins = -1;
    // Days added to today before truncating to midnight, so 1 measures from tomorrow's midnight;
    // read only on the first getStartMinute call.
    private long dayOffset = 0;

    // Returns the cached start minute, clamped at 0 when truncateToDay is set so an event that
    // began before the reference midnight starts the timeline at 0.
    private int getStartMinute(boolean truncateToDay) {
        if (startTimeInMins == -1) {
            ZonedDateTime start = getStartDateObject();
            // minutes from the start of the (offset) day to the event start, rounded
            double mins = ZonedDateTime.now()
                    .plusDays(dayOffset)
                    .truncatedTo(ChronoUnit.DAYS)
                    .until(start, ChronoUnit.SECONDS) / 60.0;
            // Adding 0.5 and flooring rounds half up: 5440 seconds gives 90.67, then 91.17, then
            // 91; a start 30 minutes before midnight gives -30, which getStart clamps to 0 but
            // getEnd keeps.
            startTimeInMins = (int) Math.floor(mins + 0.5f);
        }
        return truncateToDay
                ? Math.max(startTimeInMins, 0)
                : startTimeInMins;
    }


    @Override
    public boolean equals(Object o) {
        // timeShiftStream, startDateObject, durationInSeconds, startTimeInMins and dayOffset do not
        // take part in equality. Any field added here must also be added to hashCode.
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a plain EventDto.
        if (o == null || getClass() != o.getClass()) return false;

        EventDto eventDto = (EventDto) o;

        // The cached duration is left out, so calling getDurationTime does not change equality.
        if (isStreamableChannel != null ? !isStreamableChannel.equals(eventDto.isStreamableChannel) : eventDto.isStreamableChannel != null)
            return false;
        // id and title are dereferenced without a null check, so both must be set on this object
        // before equals or hashCode runs.
        if (!id.equals(eventDto.id)) return false;
        if (eventId != null ? !eventId.equals(eventDto.eventId) : eventDto.eventId != null)
            return false;
        if (!title.equals(eventDto.title)) return false;
        if (longSynopsis != null ? !longSynopsis.equals(eventDto.longSynopsis) : eventDto.longSynopsis != null)
            return false;
        if (startDateTime != null ? !startDateTime.equals(eventDto.startDateTime) : eventDto.startDateTime != null)
            return false;
        if (duration != null ? !duration.equals(eventDto.duration) : eventDto.duration != null)
            return false;
        if (repeat != null ? !repeat.equals(eventDto.repeat) : eventDto.repeat != null) return false;
        if (associatedChannels != null ? !associatedChannels.equals(eventDto.associatedChannels) : eventDto.associatedChannels != null)
            return false;
        if (mainContentID != null ? !mainContentID.equals(eventDto.mainContentID) : eventDto.mainContentID != null)
            return false;
        if (mainGroupId != null ? !mainGroupId.equals(eventDto.mainGroupId) : eventDto.mainGroupId != null)
            return false;
        if (subGroupId != null ? !subGroupId.equals(eventDto.subGroupId) : eventDto.subGroupId != null)
            return false;
        if (maturityClassification != null ? !maturityClassification.equals(eventDto.maturityClassification) : eventDto.maturityClassification != null)
            return false;
        if (rating != null ? !rating.equals(eventDto.rating) : eventDto.rating != null)
            return false;
        if (channelTag != null ? !channelTag.equals(eventDto.channelTag) : eventDto.channelTag != null)
            return false;
        if (year != null ? !year.equals(eventDto.year) : eventDto.year != null) return false;
        if (blockStream != null ? !blockStream.equals(eventDto.blockStream) : eventDto.blockStream != null)
            return false;
        if (seasonNumber != null ? !seasonNumber.equals(eventDto.seasonNumber) : eventDto.seasonNumber != null)
            return false;
        if (episodeNumber != null ? !episodeNumber.equals(eventDto.episodeNumber) : eventDto.episodeNumber != null)
            return false;
        if (!Objects.equals(episodeTitle, eventDto.episodeTitle)) return false;
        if (thumbnailImage != null ? !thumbnailImage.equals(eventDto.thumbnailImage) : eventDto.thumbnailImage != null)
            return false;
        if (additionalProperties != null ? !additionalProperties.equals(eventDto.additionalProperties) : eventDto.additionalProperties != null)
            return false;

        if (!Objects.equals(adRequest, eventDto.adRequest))
            return false;
        return !(channel != null ? !channel.equals(eventDto.channel) : eventDto.channel != null);

    }

    /**
     * @param timeUnit - a constant from {@link TimeUnit}
     * @return duration in the given timeUnit conversion
     */
    public Integer getDurationTime(TimeUnit timeUnit) {
        if (durationInSeconds == null) {
            // SECOND_OF_DAY turns the parsed time into total seconds, so 01:30:00 gives 5400;
            // malformed text makes LocalTime.parse throw DateTimeParseException, which reaches
            // callers such as getEnd and isCurrentlyShowing.
            durationInSeconds = LocalTime.parse(duration, DateTimeFormatter.ISO_LOCAL_TIME).get(ChronoField.SECOND_OF_DAY);
        }

        // TimeUnit.convert truncates, so 5400 seconds in MINUTES is 90 but 90 seconds is only 1
        // minute.
        return (int) timeUnit.convert(durationInSeconds, TimeUnit.SECONDS);

    }

    // Cleans mainGroupId on each read and writes the result back into the field, so serialization,
    // equals and hashCode see the cleaned value after the first call.
    @JsonProperty("mainGroupId")
    public String getMainGroupId() {
        try {
            Long mId = null;
            // Long.decode accepts decimal, 0x or # hex and leading-zero octal with an optional
            // sign; a value that passes keeps its original text, so 0x2A stays 0x2A.
            if (!TextUtils.isEmpty(mainGroupId)) mId = Long.decode(mainGroupId);
            // Null or empty text, and any value decoding to zero such as 0 or 0x0, become null.
            if (mId == null || mId == 0) mainGroupId = null;
        } catch (NumberFormatException e) {
            // Text that is not a number, such as abc, also becomes null.
            mainGroupId = null;
        }

        return mainGroupId;
    }

    /**
     * @return the event startDate object
     */
    public ZonedDateTime getStartDateObject() {
        // Parsed lazily and cached. A later setStartDateTime has no effect unless
        // setStartDateObject replaces the cached value. When parsing gives null, ZonedDateTime.now() is used
        // instead, so this method never returns null.
        if (startDateObject == null) {
            startDateObject = DateFormatter.parseDate(startDateTime);
            if (startDateObject == null)
                startDateObject = ZonedDateTime.now();
        }
        return startDateObject;
    }

    @Override
    public int hashCode() {
        // Must use the same fields as equals. Values that change as getters run
        // (mainGroupId) change the hash, so such events should not sit in
        // hashed collections while being read.
        int result = 0;
        // Starts from 0 and folds each field in with the multiplier 31 in a fixed order, matching
        // the field set that equals compares.
        result = 31 * result + (isStreamableChannel != null ? isStreamableChannel.hashCode() : 0);
        result = 31 * result + id.hashCode();
        result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
        result = 31 * result + title.hashCode();
        result = 31 * result + (longSynopsis != null ? longSynopsis.hashCode() : 0);
        result = 31 * result + (startDateTime != null ? startDateTime.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (repeat != null ? repeat.hashCode() : 0);
        result = 31 * result + (associatedChannels != null ? associatedChannels.hashCode() : 0);
        result = 31 * result + (mainContentID != null ? mainContentID.hashCode() : 0);
        result = 31 * result + (mainGroupId != null ? mainGroupId.hashCode() : 0);
        result = 31 * result + (subGroupId != null ? subGroupId.hashCode() : 0);
        result = 31 * result + (maturityClassification != null ? maturityClassification.hashCode() : 0);
        result = 31 * result + (rating != null ? rating.hashCode() : 0);
        result = 31 * result + (channelTag != null ? channelTag.hashCode() : 0);
        result = 31 * result + (year != null ? year.hashCode() : 0);
        result = 31 * result + (blockStream != null ? blockStream.hashCode() : 0);
        result = 31 * result + (seasonNumber != null ? seasonNumber.hashCode() : 0);
        result = 31 * result + (episodeNumber != null ? episodeNumber.hashCode() : 0);
        result = 31 * result + (episodeTitle != null ? episodeTitle.hashCode() : 0);
        result = 31 * result + (thumbnailImage != null ? thumbnailImage.hashCode() : 0);
        result = 31 * result + (additionalProperties != null ? additionalProperties.hashCode() : 0);
        result = 31 * result + (channel != null ? channel.hashCode() : 0);
        result = 31 * result + (adRequest != null ? adRequest.hashCode() : 0);
        return result;
    }

    /**
     * @return true if the program is currently showing
     */
    public boolean isCurrentlyShowing() {
        // Both bounds are strict, so at exactly the start or exactly start plus duration this
        // returns false: with a 20:00 start and 00:30:00 duration it is true at 20:10 and false at
        // 20:30.
        ZonedDateTime currentTime = ZonedDateTime.now();
        ZonedDateTime startDate = getStartDateObject();

        return startDate.isBefore(currentTime) && startDate.plusSeconds(getDurationTime(TimeUnit.SECONDS)).isAfter(currentTime);
    }

    @Override
    public String toString() {
        // Shows the raw start and duration strings, not the parsed caches.
        return "EventDto Ob: { eventId:" + eventId +
                ",title:" + title +
                ",startTime:" + startDateTime +
                ",duration:" + duration +
                ",blockStream:" + blockStream + '}';

    }

    @Override
    public int compareTo(EventDto another) {

        // Orders by start instant, earliest first; a null argument or equal instants give 0, so
        // events with the same start compare as 0 even when equals is false, and a sorted set
        // keeps only one of them.
        if (another != null && another.getStartDateObject() != null
                && this.getStartDateObject() != null) {
            if (this.getStartDateObject().isAfter(another.getStartDateObject())) {
                return 1;
            }
            if (another.getStartDateObject().isAfter(this.getStartDateObject())) {
                return -1;
            }
        }

        return 0;
    }


    public AdRequestModel getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(AdRequestModel adRequest) {
        this.adRequest = adRequest;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    // Serialized under scheduleId, not eventId.
    @JsonProperty("scheduleId")
    public String getEventId() {
        return eventId;
    }

    @JsonProperty("scheduleId")
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("longSynopsis")
    public String getLongSynopsis() {
        return longSynopsis;
    }

    @JsonProperty("longSynopsis")
    public void setLongSynopsis(String longSynopsis) {
        this.longSynopsis = longSynopsis;
    }

    @JsonProperty("startDateTime")
    public String getStartDateTime() {
        return startDateTime;
    }

    @JsonProperty("startDateTime")
    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    @JsonProperty("duration")
    public String getDuration() {
        return duration;
    }

    @JsonProperty("duration")
    public void setDuration(String duration) {
        this.duration = duration;
    }

    @JsonProperty("repeat")
    public Boolean getRepeat() {
        return repeat;
    }

    @JsonProperty("repeat")
    public void setRepeat(Boolean repeat) {
        this.repeat = repeat;
    }

    public TimeShiftStream getTimeShiftStream() {
        return timeShiftStream;
    }

    public void setTimeShiftStream(TimeShiftStream timeShiftStream) {
        this.timeShiftStream = timeShiftStream;
    }

    @JsonProperty("mainContentID")
    public String getMainContentID() {
        return mainContentID;
    }

    @JsonProperty("mainContentID")
    public void setMainContentID(String mainContentID) {
        this.mainContentID = mainContentID;
    }

    // Stores the text as given; cleaning happens only in getMainGroupId.
    @JsonProperty("mainGroupId")
    public void setMainGroupId(String mainGroupId) {
        this.mainGroupId = mainGroupId;
    }

    @JsonProperty("subGroupId")
    public String getSubGroupId() {
        return subGroupId;
    }

    @JsonProperty("subGroupId")
    public void setSubGroupId(String subGroupId) {
        this.subGroupId = subGroupId;
    }

    @JsonProperty("maturityClassification")
    public String getMaturityClassification() {
        return maturityClassification;
    }

    @JsonProperty("maturityClassification")
    public void setMaturityClassification(String maturityClassification) {
        this.maturityClassification = maturityClassification;
    }

    @JsonProperty("rating")
    public String getRating() {
        return rating;
    }

    @JsonProperty("rating")
    public void setRating(String rating) {
        this.rating = rating;
    }

    @JsonProperty("channelTag")
    public String getChannelTag() {
        return channelTag;
    }

    @JsonProperty("channelTag")
    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    // Returns the live list, so changes made through it change this event's equality and hash.
    @JsonProperty("associatedChannels")
    public List<AssociatedChannelDto> getAssociatedChannels() {
        return associatedChannels;
    }

    @JsonProperty("associatedChannels")
    public void setAssociatedChannels(List<AssociatedChannelDto> associatedChannels) {
        this.associatedChannels = associatedChannels;
    }

    @JsonProperty("year")
    public Integer getYear() {
        return year;
    }

    @JsonProperty("year")
    public void setYear(Integer year) {
        this.year = year;
    }

    @JsonProperty("blockStream")
    public Boolean getBlockStream() {
        return blockStream;
    }

    @JsonProperty("blockStream")
    public void setBlockStream(Boolean blockStream) {
        this.blockStream = blockStream;
    }

    @JsonProperty("seasonNumber")
    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    @JsonProperty("seasonNumber")
    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @JsonProperty("episodeNumber")
    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    @JsonProperty("episodeNumber")
    public void setEpisodeNumber(Integer episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    // No JsonProperty on these accessors; the field annotation maps episodeTitle.
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    // The shared JsonProperty, not the method names, ties this getter and setThumbnailImage to
    // thumbnailImagePaths.
    @JsonProperty("thumbnailImagePaths")
    public ImageTypes getThumbnailImages() {
        return thumbnailImage;
    }

    @JsonProperty("thumbnailImagePaths")
    public void setThumbnailImage(ImageTypes thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    // Returns the live map, so entries callers add are also written out and counted in equals.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated name replaces the earlier value, so only the last duplicate key survives.
        this.additionalProperties.put(name, value);
    }


    /**
     * @return the channel for which this event is playing
     */
    @JsonProperty("channel")
    public ChannelDto getChannel() {
        return channel;
    }

    /**
     * @param channel - the channel for which this event is playing
     */
    @JsonProperty("channel")
    public void setChannel(ChannelDto channel) {
        this.channel = channel;
    }


    // Takes part in equals and hashCode, so changing it after the event is placed in a hashed
    // collection changes its hash.
    public void setIsStreamableChannel(Boolean isStreamableChannel) {
        this.isStreamableChannel = isStreamableChannel;
    }

    public Boolean getIsStreamableChannel() {
        return isStreamableChannel;
    }

    // Takes effect only before the first getStart, getEnd or getSize call, because the start
    // minute is cached with the offset already applied.
    public void setDayOffset(long dayOffset) {
        this.dayOffset = dayOffset;
    }

    @Override
    public int getStart() {
        // Clamped start minute times 6: a start 91 minutes after the reference midnight gives 546.
        return getStartMinute(true) * 6;
    }

    @Override
    public int getEnd() {
        // Uses the unclamped start, so a start of -30 with a 90-minute duration gives (-30 + 90)
        // times 6 = 360 while getStart is 0.
        return (getStartMinute(false) + getDurationTime(TimeUnit.MINUTES)) * 6;
    }

    @Override
    public int getSize() {
        // Following that example, 360 minus 0 gives 360; for an event starting after the reference
        // midnight it is duration minutes times 6, so 90 minutes gives 540.
        return getEnd() - getStart();
    }

    public String getDeepLink(String id) {
        // Appends the given id to a fixed base address; no field of this event is read.
        return "https://media.example/livetv/play/" + id;
    }

    public void setStartDateObject(ZonedDateTime startDateObject) {
        // Replaces the start that isCurrentlyShowing and compareTo read; startDateTime is left
        // unchanged, and an already computed startTimeInMins is not reset.
        this.startDateObject = startDateObject;
    }
}
