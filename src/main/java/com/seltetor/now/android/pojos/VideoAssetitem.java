/*
 * Describes one asset of a video: its item id, download and stream flags, size in kilobytes, URL
 * and time codes. It passes between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor share one field order. The public constructor builds an instance in code,
 * while CREATOR rebuilds one from a parcel.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltetor.now.android.pojos.rest.TimeCodesDto;

import java.util.ArrayList;

public class VideoAssetitem implements Parcelable {


    /**
     * Only the id is set here. Both flags start false, and the size, URL and time codes start
     * null.
     */
    public VideoAssetitem(String manItemID) {
        this.manItemId = manItemID;
    }

    public Long getFileSizeInKiloBytes() {
        return fileSizeInKiloBytes;
    }

    public String getManItemId() {
        return manItemId;
    }

    public ArrayList<TimeCodesDto> getTimeCodes() {
        return timeCodeDtos;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public boolean isStreamable() {
        return streamable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setFileSizeInKiloBytes(Long fileSizeInKiloBytes) {
        this.fileSizeInKiloBytes = fileSizeInKiloBytes;
    }

    public void setManItemId(String manItemId) {
        this.manItemId = manItemId;
    }

    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }

    public void setTimeCodes(ArrayList<TimeCodesDto> timeCodeDtos) {
        this.timeCodeDtos = timeCodeDtos;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.manItemId);
        dest.writeByte(downloadable ? (byte) 1 : (byte) 0);
        dest.writeByte(streamable ? (byte) 1 : (byte) 0);
        // Presence byte for the boxed size: 0 for null, or 1 followed by the long. The reader
        // checks this byte before it reads the long.
        if (fileSizeInKiloBytes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(fileSizeInKiloBytes);
        }
        dest.writeString(this.url);
        // writeList writes each element together with its type. readArrayList therefore needs a
        // class loader that can resolve the element class, and here it is taken from TimeCodesDto.
        dest.writeList(this.timeCodeDtos);
    }

    /**
     * Must read in the same order writeToParcel writes: the id, the two flag bytes, the size with
     * its marker, the URL, then the time codes.
     */
    protected VideoAssetitem(Parcel in) {
        this.manItemId = in.readString();
        this.downloadable = in.readByte() != 0;
        this.streamable = in.readByte() != 0;
        if (in.readByte() == 0) {
            fileSizeInKiloBytes = null;
        } else {
            fileSizeInKiloBytes = in.readLong();
        }
        this.url = in.readString();
        this.timeCodeDtos = in.readArrayList(TimeCodesDto.class.getClassLoader());
    }

    /**
     * Android uses this static field to rebuild VideoAssetitem objects. VideoItem also uses it to
     * rebuild its asset list.
     */
    public static final Parcelable.Creator<VideoAssetitem> CREATOR = new Parcelable.Creator<VideoAssetitem>() {
        @Override
        public VideoAssetitem createFromParcel(Parcel source) {
            return new VideoAssetitem(source);
        }

        @Override
        public VideoAssetitem[] newArray(int size) {
            return new VideoAssetitem[size];
        }
    };

    private ArrayList<TimeCodesDto> timeCodeDtos;
    private boolean downloadable;
    private String manItemId;
    private boolean streamable;
    private Long fileSizeInKiloBytes;
    private String url;
}
