/*
 * Carries one image in up to five size variants as strings and moves them through a Parcel.
 * writeToParcel and the Parcel constructor both use the order medium, large, small, xlarge, thumb,
 * which differs from the field declaration order, so both methods must change together.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageTypesItem implements Parcelable {
	public static final Creator<ImageTypesItem> CREATOR = new Creator<ImageTypesItem>() {
		@Override
		public ImageTypesItem createFromParcel(Parcel in) {
			return new ImageTypesItem(in);
		}

		@Override
		public ImageTypesItem[] newArray(int size) {
			return new ImageTypesItem[size];
		}
	};

	private String large;
	private String medium;
	private String small;
	private String thumb;
	private String xlarge;

	public ImageTypesItem() {
	}

	/**
	 * The read order must match writeToParcel exactly; readString returns null wherever
	 * writeString wrote a null.
	 */
	protected ImageTypesItem(Parcel in) {
		medium = in.readString();
		large = in.readString();
		small = in.readString();
		xlarge = in.readString();
		thumb = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(medium);
		dest.writeString(large);
		dest.writeString(small);
		dest.writeString(xlarge);
		dest.writeString(thumb);
	}

	public String getLarge() {
		return large;
	}

	public String getMedium() {
		return medium;
	}

	public String getSmall() {
		return small;
	}

	public String getThumb() {
		return thumb;
	}

	public String getXlarge() {
		return xlarge;
	}

	public void setLarge(String large) {
		this.large = large;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setXlarge(String xlarge) {
		this.xlarge = xlarge;
	}
}
