/*
 * Parcelable type with no fields. writeToParcel writes a single int 1, and
 * Creator.createFromParcel reads and discards that int before returning a new empty instance.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable

class VideoPackage() : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<VideoPackage> {
        override fun newArray(size: Int): Array<VideoPackage?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): VideoPackage {
            // The int must still be consumed so that any data written after this object in the
            // same parcel is read from the right position.
            parcel.readInt()
            return VideoPackage()
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VideoPackage> = Creator()
    }
}
