/*
 * Holds four optional image strings keyed LARGE, MEDIUM, SMALL and XLARGE in JSON, ignoring any
 * other keys, and moves them through a Parcel as four strings in that fixed order.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class NowWeb (
	@JsonProperty("LARGE") val large : String?,
	@JsonProperty("MEDIUM") val medium : String?,
	@JsonProperty("SMALL") val small : String?,
	@JsonProperty("XLARGE") val xLarge : String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A Parcel carries no field names, so this write order must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(large)
        out.writeString(medium)
        out.writeString(small)
        out.writeString(xLarge)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NowWeb> = Creator()
    }

    class Creator : Parcelable.Creator<NowWeb> {
        override fun createFromParcel(parcel: Parcel): NowWeb {
            // Kotlin evaluates these arguments left to right, so the four reads land on large,
            // medium, small and xLarge in the order they were written.
            return NowWeb(parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<NowWeb?> {
            return arrayOfNulls(size)
        }
    }
}
