/*
 * Parcelable group of three ImageTypesItem sets named web, app and logos, so the group can travel
 * through Android Parcels, for example nested inside ChannelMetaItem.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class AppImagesItem implements Parcelable {

    private ImageTypesItem web;
    private ImageTypesItem app;
    private ImageTypesItem logos;

    public AppImagesItem(ImageTypesItem web, ImageTypesItem app, ImageTypesItem logos) {
        this.web = web;
        this.app = app;
        this.logos = logos;
    }

    public ImageTypesItem getApp() {
        return app;
    }

    public ImageTypesItem getLogos() {
        return logos;
    }

    public ImageTypesItem getWeb() {
        return web;
    }

    public void setApp(ImageTypesItem app) {
        this.app = app;
    }

    public void setLogos(ImageTypesItem logos) {
        this.logos = logos;
    }

    public void setWeb(ImageTypesItem web) {
        this.web = web;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order web, app, logos must match the read order in the Parcel constructor, because a
        // Parcel is read back by position.
        dest.writeParcelable(this.web, flags);
        dest.writeParcelable(this.app, flags);
        dest.writeParcelable(this.logos, flags);
    }

    protected AppImagesItem(Parcel in) {
        // Each field is read with ImageTypesItem's class loader so the nested Parcelable type can
        // be found; a field written as null reads back as null.
        this.web = in.readParcelable(ImageTypesItem.class.getClassLoader());
        this.app = in.readParcelable(ImageTypesItem.class.getClassLoader());
        this.logos = in.readParcelable(ImageTypesItem.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AppImagesItem> CREATOR = new Parcelable.Creator<AppImagesItem>() {
        @Override
        public AppImagesItem createFromParcel(Parcel source) {
            return new AppImagesItem(source);
        }

        @Override
        public AppImagesItem[] newArray(int size) {
            return new AppImagesItem[size];
        }
    };
}
