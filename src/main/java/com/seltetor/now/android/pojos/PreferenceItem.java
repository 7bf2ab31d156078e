/*
 * Holds whether an item is on the watchlist, plus the endpoint used to toggle that, and carries
 * both across a Parcel.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class PreferenceItem implements Parcelable {
	public static final Creator<PreferenceItem> CREATOR = new Creator<PreferenceItem>() {
		@Override
		public PreferenceItem createFromParcel(Parcel in) {
			return new PreferenceItem(in);
		}

		@Override
		public PreferenceItem[] newArray(int size) {
			return new PreferenceItem[size];
		}
	};

	private boolean isWatchlistItem;
	private String watchlistToggleEndpoint;

	public PreferenceItem() {
	}

	public PreferenceItem(boolean isWatchlistItem, String watchlistToggleEndpoint) {
		this.isWatchlistItem = isWatchlistItem;
		this.watchlistToggleEndpoint = watchlistToggleEndpoint;
	}

	protected PreferenceItem(Parcel in) {
		// The flag travels as one byte: writeToParcel writes 1 for true and 0 for false, and any
		// nonzero byte reads back as true. The byte must come before the string in both methods,
		// or the string read will be misaligned.
		isWatchlistItem = in.readByte() != 0;
		watchlistToggleEndpoint = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getWatchlistToggleEndpoint() {
		return watchlistToggleEndpoint;
	}

	public boolean isWatchlistItem() {
		return isWatchlistItem;
	}

	public void setWatchlistItem(boolean watchlistItem) {
		isWatchlistItem = watchlistItem;
	}

	public void setWatchlistToggleEndpoint(String watchlistToggleEndpoint) {
		this.watchlistToggleEndpoint = watchlistToggleEndpoint;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isWatchlistItem ? 1 : 0));
		dest.writeString(watchlistToggleEndpoint);
	}
}
