package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import o60.c_2;
import o60.d_2;
import o60.p_2;
import o60.s_2;

/**
 * Sorted by event start time. Times and durations are kept as longs and rebuilt into s_2 and c_2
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
	 * These strings equal the names of the eventStartTime and eventId fields; keep them in step if
	 * a field is renamed.
	 */
	public static final String FIELD_STARTS_AT = "eventStartTime";
	public static final String FIELD_EVENT_ID = "eventId";

	private String eventId;
	private String eventTitle;
	private String channelTag;
	private String channelName;
	private long eventStartTime;
	private long reminderBeforeTimeInMinutes;
	private long reminderDurationInSeconds;
	private String longSynopsis;
	private String eventImageThumb;

	public Reminder() {
	}

	/**
	 * Copies through getters and setters, so start time and durations go through the same
	 * conversions as a normal set. A null argument throws.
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

	/**
	 * Read order must match writeToParcel: four strings, three longs, then two strings.
	 */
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

	public s_2 getEventStartTime() {
		return s_2.q0(d_2.S(eventStartTime), p_2.G());
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public String getLongSynopsis() {
		return longSynopsis;
	}

	public c_2 getReminderBeforeTime() {
		return c_2.z(reminderBeforeTimeInMinutes);
	}

	public c_2 getReminderDuration() {
		return c_2.E(reminderDurationInSeconds);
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
	 * Stores the long from S().g0(). getEventStartTime rebuilds it with d_2.S and p_2.G, so both
	 * sides must use the same unit. A null argument throws.
	 */
	public void setEventStartTime(s_2 eventStartTime) {
		this.eventStartTime = eventStartTime.S().g0();
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public void setLongSynopsis(String longSynopsis) {
		this.longSynopsis = longSynopsis;
	}

	/**
	 * Stored from R() and read back through c_2.z; the round trip holds only while both calls use
	 * the same unit.
	 */
	public void setReminderBeforeTime(c_2 reminderBefore) {
		this.reminderBeforeTimeInMinutes = reminderBefore.R();
	}

	/**
	 * Stored from q() and read back through c_2.E; the same pairing rule applies.
	 */
	public void setReminderDuration(c_2 reminderDuration) {
		this.reminderDurationInSeconds = reminderDuration.q();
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

	/**
	 * If either start time is null, the two reminders count as equal.
	 */
	@Override
	public int compareTo(Reminder another) {
		if (this.getEventStartTime() == null || another.getEventStartTime() == null) {
			return 0;
		} else {
			return this.getEventStartTime().compareTo(another.getEventStartTime());
		}
	}
}
