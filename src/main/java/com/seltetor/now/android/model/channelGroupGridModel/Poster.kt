/*
 * Holds two optional image strings from the JSON keys LARGE and MEDIUM and writes them to a Parcel
 * as two strings, large first, which Creator reads back in that same order.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Poster (
	@JsonProperty("LARGE") val large : String?,
	@JsonProperty("MEDIUM") val medium : String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(large)
        out.writeString(medium)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Poster> = Creator()
    }

    class Creator : Parcelable.Creator<Poster> {
        override fun createFromParcel(parcel: Parcel): Poster {
            // Null strings written by writeToParcel read back as null, so either field may be
            // absent after a round trip.
            return Poster(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Poster?> {
            return arrayOfNulls(size)
        }
    }
}
