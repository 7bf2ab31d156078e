/*
 * Parcelable wrapper around one EditorialTrackingInfoItem. Both constructors are private, so code
 * outside the class gets instances only through CREATOR from a Parcel, and the tracking info is
 * written and read as a single nested Parcelable.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class EditorialMetaItem implements Parcelable {

    private EditorialTrackingInfoItem trackingInfo;

    private EditorialMetaItem() {
    }

    public EditorialTrackingInfoItem getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(EditorialTrackingInfoItem trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.trackingInfo, flags);
    }

    private EditorialMetaItem(Parcel in) {
        // Uses EditorialTrackingInfoItem's class loader; a null value written by writeToParcel
        // reads back as null.
        this.trackingInfo = in.readParcelable(EditorialTrackingInfoItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<EditorialMetaItem> CREATOR = new Parcelable.Creator<EditorialMetaItem>() {
        @Override
        public EditorialMetaItem createFromParcel(Parcel source) {
            return new EditorialMetaItem(source);
        }

        @Override
        public EditorialMetaItem[] newArray(int size) {
            return new EditorialMetaItem[size];
        }
    };
}
