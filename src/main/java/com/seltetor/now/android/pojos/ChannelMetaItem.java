/*
 * Parcelable channel reference used inside CatchupDetails: a channel id, a channel number kept as
 * a string, and an AppImagesItem that nests ImageTypesItem objects, so parcelling it writes a
 * whole image tree.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelMetaItem implements Parcelable {

    private String channelId;
    private String channelNumber;
    private AppImagesItem images;

    public ChannelMetaItem(String channelId, String channelNumber, AppImagesItem images) {
        this.channelId = channelId;
        this.channelNumber = channelNumber;
        this.images = images;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public AppImagesItem getImages() {
        return images;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setImages(AppImagesItem images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id, then the number, then the images; the Parcel constructor reads them back
        // in the same order, and changing only one side would put values into the wrong fields.
        dest.writeString(this.channelId);
        dest.writeString(this.channelNumber);
        dest.writeParcelable(this.images, flags);
    }

    protected ChannelMetaItem(Parcel in) {
        this.channelId = in.readString();
        this.channelNumber = in.readString();
        // Uses AppImagesItem's class loader so its nested Parcelable can be created.
        this.images = in.readParcelable(AppImagesItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChannelMetaItem> CREATOR = new Parcelable.Creator<ChannelMetaItem>() {
        @Override
        public ChannelMetaItem createFromParcel(Parcel source) {
            return new ChannelMetaItem(source);
        }

        @Override
        public ChannelMetaItem[] newArray(int size) {
            return new ChannelMetaItem[size];
        }
    };
}
