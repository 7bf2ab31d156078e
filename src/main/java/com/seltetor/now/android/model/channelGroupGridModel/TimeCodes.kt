/*
 * Carries one time-code entry for a video: its type and its start, end and duration offsets, all
 * kept as nullable strings exactly as Jackson parsed them, with unknown JSON keys ignored.
 * writeToParcel writes the four strings in declaration order, and Creator.createFromParcel reads
 * four strings back in that same order.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TimeCodes(@JsonProperty("type")
                     val type: String?,
                     @JsonProperty("startOffsetSeconds")
                     val startOffsetSeconds: String?,
                     @JsonProperty("endOffsetSeconds")
                     val endOffsetSeconds: String?,
                     @JsonProperty("durationInSeconds")
                     val durationInSeconds: String?): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes no length or null marker of its own. VideoAsset writes a count before calling this
     * for each item, so every item takes exactly four string slots in the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(type)
            it.writeString(startOffsetSeconds)
            it.writeString(endOffsetSeconds)
            it.writeString(durationInSeconds)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeCodes> = Creator()
    }

    class Creator : Parcelable.Creator<TimeCodes> {
        override fun newArray(size: Int): Array<TimeCodes?> {
            return arrayOfNulls(size)
        }

        /**
         * The argument order here must match the write order. Otherwise values land in the wrong
         * fields without any error being raised.
         */
        override fun createFromParcel(parcel: Parcel): TimeCodes {
            return TimeCodes(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }
    }

}
