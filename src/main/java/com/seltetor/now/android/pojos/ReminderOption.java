/*
 * Pairs a display label with a time amount kept internally in minutes, converting to and from any
 * TimeUnit on access, and passes both through a Parcel. toString returns the label, so the object
 * shows as that text wherever it is turned into a string.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

public class ReminderOption implements Parcelable {
	public static final Parcelable.Creator<ReminderOption> CREATOR = new Parcelable.Creator<ReminderOption>() {
		@Override
		public ReminderOption createFromParcel(Parcel in) {
			return new ReminderOption(in);
		}

		@Override
		public ReminderOption[] newArray(int size) {
			return new ReminderOption[size];
		}
	};
	private String reminderDescription;
	// Stored in minutes
	private Integer reminderOptionTimeValue;

	public ReminderOption(String reminderDescription, Integer reminderOptionTimeValue) {
		this.reminderDescription = reminderDescription;
		this.reminderOptionTimeValue = reminderOptionTimeValue;
	}

	private ReminderOption(Parcel in) {
		reminderDescription = in.readString();
		// readValue pairs with writeValue and keeps a null Integer as null.
		reminderOptionTimeValue = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getReminderDescription() {
		return reminderDescription;
	}

	/**
	 * Converts from minutes with TimeUnit.convert and casts the result to int. For example, 90
	 * minutes requested in HOURS gives 1, because convert truncates.
	 */
	public Integer getReminderOptionTimeValue(TimeUnit timeUnit) {
		return (int) timeUnit.convert(reminderOptionTimeValue, TimeUnit.MINUTES);
	}

	public void setReminderDescription(String reminderDescription) {
		this.reminderDescription = reminderDescription;
	}

	/**
	 * Converts the given amount to minutes, truncating; 90 SECONDS stores 1, so reading it back in
	 * SECONDS gives 60. The constructor, by contrast, takes its value as minutes with no
	 * conversion.
	 */
	public void setReminderOptionTimeValue(Integer reminderOptionTimeValue, TimeUnit timeUnit) {
		this.reminderOptionTimeValue = (int) TimeUnit.MINUTES.convert(reminderOptionTimeValue, timeUnit);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(reminderDescription);
		dest.writeValue(reminderOptionTimeValue);
	}

	@Override
	public String toString() {
		return reminderDescription;
	}
}
