/*
 * Holds three optional stream strings bound from the dash, hls and mss JSON keys, with unknown
 * keys ignored, and carries them through a Parcel. The strings are written and read in the same
 * fixed order.
 */
package com.seltetor.now.android.pojos.rest.epg

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TimeShiftStream(
        @JsonProperty("dash")
        var dash: String? = null,

        @JsonProperty("hls")
        var hls:String? = null,

        @JsonProperty("mss")
        var mss:String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null and readString returns it unchanged, so absent streams stay
        // null after a round trip.
        out.writeString(dash)
        out.writeString(hls)
        out.writeString(mss)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeShiftStream> = object : Parcelable.Creator<TimeShiftStream> {
            override fun createFromParcel(parcel: Parcel): TimeShiftStream {
                // The reads must stay in the same order as the writes, or the dash, hls and mss
                // values come back swapped.
                return TimeShiftStream(
                        dash = parcel.readString(),
                        hls = parcel.readString(),
                        mss = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<TimeShiftStream?> {
                return arrayOfNulls(size)
            }
        }
    }
}
