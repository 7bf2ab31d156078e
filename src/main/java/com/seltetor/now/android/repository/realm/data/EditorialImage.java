/*
 * Holds six image address strings, filled through setters and read through getters that rank the
 * sized variants: xlarge is primary, then large, medium and small, with thumb as the fallback,
 * while url has its own getter. Instances move between Android components as a Parcelable, written
 * by writeToParcel and rebuilt through CREATOR.
 */
package com.seltetor.now.android.repository.realm.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An editorial item's image: its sized variants (largest first) and, for channel groups, a single
 * image address.
 */
public class EditorialImage implements Parcelable {

    private String xlarge;
    private String large;
    private String medium;
    private String small;
    private String thumb;
    private String url;

    public EditorialImage() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one place without the other shifts each later string into the wrong
     * field.
     */
    protected EditorialImage(Parcel in) {
        xlarge = in.readString();
        large = in.readString();
        medium = in.readString();
        small = in.readString();
        thumb = in.readString();
        url = in.readString();
    }

    /**
     * Android rebuilds instances and arrays from a parcel through this field, which must stay
     * public, static and named CREATOR.
     */
    public static final Creator<EditorialImage> CREATOR = new Creator<EditorialImage>() {
        @Override
        public EditorialImage createFromParcel(Parcel in) {
            return new EditorialImage(in);
        }

        @Override
        public EditorialImage[] newArray(int size) {
            return new EditorialImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(xlarge);
        dest.writeString(large);
        dest.writeString(medium);
        dest.writeString(small);
        dest.writeString(thumb);
        dest.writeString(url);
    }

    /**
     * No file descriptors are written, so no special contents flag is set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getPrimaryUrl() {
        return xlarge;
    }

    public String getSecondaryUrl() {
        return large;
    }

    public String getTertiaryUrl() {
        return medium;
    }

    public String getQuaternaryUrl() {
        return small;
    }

    public String getFallbackUrl() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setXlarge(String xlarge) {
        this.xlarge = xlarge;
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

    public void setUrl(String url) {
        this.url = url;
    }
}
