/*
 * Parcelable holder for one PreferenceItem so it can pass between Android components.
 * writeToParcel and the private Parcel constructor handle that single field in matching order, and
 * CREATOR rebuilds instances from a parcel.
 */
package com.seltetor.now.android.repositories.watchlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltetor.now.android.pojos.PreferenceItem;

public class WatchlistInfoItem implements Parcelable {

    private PreferenceItem preferenceItem;

    public WatchlistInfoItem() {
    }

    public WatchlistInfoItem(PreferenceItem preferenceItem) {
        this.preferenceItem = preferenceItem;
    }

    public PreferenceItem getPreferenceItem() {
        return preferenceItem;
    }

    private WatchlistInfoItem(Parcel in) {
        // The PreferenceItem class loader is needed to create that Parcelable when it is read
        // back.
        preferenceItem = in.readParcelable(PreferenceItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(preferenceItem, flags);
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<WatchlistInfoItem> CREATOR = new Creator<WatchlistInfoItem>() {
        @Override
        public WatchlistInfoItem createFromParcel(Parcel in) {
            return new WatchlistInfoItem(in);
        }

        @Override
        public WatchlistInfoItem[] newArray(int size) {
            return new WatchlistInfoItem[size];
        }
    };
}
