/*
 * Holds two nullable strings bound from the JSON keys LARGE and MEDIUM, and flattens them into an
 * Android Parcel so the object can pass between components; writeToParcel and
 * Creator.createFromParcel must agree on the order large then medium.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Billboard(
        @JsonProperty("LARGE")
        val large: String?,
        @JsonProperty("MEDIUM")
        val medium: String?
       ) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(large)
        out.writeString(medium)
    }

    class Creator : Parcelable.Creator<Billboard> {
        override fun createFromParcel(parcel: Parcel): Billboard {
            return Billboard(
                    parcel.readString(),
                    parcel.readString()
                    )
        }

        override fun newArray(size: Int): Array<Billboard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Billboard> = Creator()
    }
}
