/*
 * Describes one scheduled reminder for a broadcast event, with event and channel text and three
 * time values, and moves it through a Parcel. The copy constructor passes each getter result into
 * the matching setter, so the start time, lead time and duration are turned into objects and back
 * into longs along the way. writeToParcel and the private Parcel constructor use the same field
 * order, so both must change together.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

/**
 * Sorted by event start time. Times and durations are kept as longs and rebuilt into ZonedDateTime and Duration
 * values on every get.
 */
public class Reminder implements Parcelable, Comparable<Reminder> {
	public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
		@Override
		public Reminder createFromParcel(Parcel in) {
			return new Reminder(in);
		}

		@Override
		public Reminder[] newArray(int size) {
			return new Reminder[size];
		}
	};

	/**
	 * String forms of the eventStartTime and eventId field names; renaming either field means
	 * updating these values as well.
	 */
	public static final String FIELD_STARTS_AT = "eventStartTime";
	public static final String FIELD_EVENT_ID = "eventId";

	private String eventId;
	private String eventTitle;
	private String channelTag;
	private String channelName;
	/**
	 * Epoch milliseconds, independent of any zone; a zone is attached only when the value is read.
	 */
	private long eventStartTime;
	/**
	 * Whole minutes, because the setter's toMinutes drops any leftover seconds. For example, a
	 * 90-second Duration is stored as 1 and reads back as 60 seconds.
	 */
	private long reminderBeforeTimeInMinutes;
	/**
	 * Whole seconds, because getSeconds drops the nanosecond part of the Duration.
	 */
	private long reminderDurationInSeconds;
	private String longSynopsis;
	private String eventImageThumb;

	public Reminder() {
	}

	/**
	 * Copies through the public getters and setters, so each time value is rebuilt and re-stored.
	 * A null source throws NullPointerException.
	 */
	public Reminder(Reminder reminder) {
		setEventId(reminder.getEventId());
		setEventTitle(reminder.getEventTitle());
		setChannelTag(reminder.getChannelTag());
		setChannelName(reminder.getChannelName());
		setEventStartTime(reminder.getEventStartTime());
		setEventImageThumb(reminder.getEventImageThumb());
		setLongSynopsis(reminder.getLongSynopsis());
		setReminderBeforeTime(reminder.getReminderBeforeTime());
		setReminderDuration(reminder.getReminderDuration());
	}

	private Reminder(Parcel in) {
		eventId = in.readString();
		eventTitle = in.readString();
		channelTag = in.readString();
		channelName = in.readString();
		eventStartTime = in.readLong();
		reminderBeforeTimeInMinutes = in.readLong();
		reminderDurationInSeconds = in.readLong();
		longSynopsis = in.readString();
		eventImageThumb = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelTag() {
		return channelTag;
	}

	public String getEventId() {
		return eventId;
	}

	public String getEventImageThumb() {
		return eventImageThumb;
	}

	/**
	 * Builds a new ZonedDateTime on every call using the device's current default zone, so the
	 * same stored millis can display differently if that zone changes. An unset value of 0 yields
	 * the epoch instant.
	 */
	public ZonedDateTime getEventStartTime() {
		return ZonedDateTime.ofInstant(Instant.ofEpochMilli(eventStartTime), ZoneId.systemDefault());
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public String getLongSynopsis() {
		return longSynopsis;
	}

	public Duration getReminderBeforeTime() {
		return Duration.ofMinutes(reminderBeforeTimeInMinutes);
	}

	public Duration getReminderDuration() {
		return Duration.ofSeconds(reminderDurationInSeconds);
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelTag(String channelTag) {
		this.channelTag = channelTag;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setEventImageThumb(String eventImageThumb) {
		this.eventImageThumb = eventImageThumb;
	}

	/**
	 * Stores the long from toInstant().toEpochMilli(). getEventStartTime rebuilds it with Instant.ofEpochMilli and ZoneId.systemDefault, so both
	 * sides must use the same unit. A null argument throws.
	 */
	public void setEventStartTime(ZonedDateTime eventStartTime) {
		this.eventStartTime = eventStartTime.toInstant().toEpochMilli();
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public void setLongSynopsis(String longSynopsis) {
		this.longSynopsis = longSynopsis;
	}

	/**
	 * Stored from toMinutes() and read back through Duration.ofMinutes; the round trip holds only while both calls use
	 * the same unit.
	 */
	public void setReminderBeforeTime(Duration reminderBefore) {
		this.reminderBeforeTimeInMinutes = reminderBefore.toMinutes();
	}

	/**
	 * Stored from getSeconds() and read back through Duration.ofSeconds; the same pairing rule applies.
	 */
	public void setReminderDuration(Duration reminderDuration) {
		this.reminderDurationInSeconds = reminderDuration.getSeconds();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(eventId);
		dest.writeString(eventTitle);
		dest.writeString(channelTag);
		dest.writeString(channelName);
		dest.writeLong(eventStartTime);
		dest.writeLong(reminderBeforeTimeInMinutes);
		dest.writeLong(reminderDurationInSeconds);
		dest.writeString(longSynopsis);
		dest.writeString(eventImageThumb);
	}

	@Override
	public int compareTo(Reminder another) {
		if (this.getEventStartTime() == null || another.getEventStartTime() == null) {
			return 0;
		} else {
			return this.getEventStartTime().compareTo(another.getEventStartTime());
		}
	}
}
