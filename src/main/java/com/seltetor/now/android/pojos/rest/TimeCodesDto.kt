/*
 * Carries one time code as four strings, a type plus start offset, end offset and duration in
 * seconds. Jackson reads it from JSON, skipping unknown keys. It is also passed between Android
 * components as a Parcel, with the four fields written in declaration order and read back by
 * Creator in that same order.
 */
package com.seltetor.now.android.pojos.rest

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TimeCodesDto (
    @JsonProperty("type") val type: String,
    @JsonProperty("startOffsetSeconds") val startOffsetSeconds: String,
    @JsonProperty("endOffsetSeconds") val endOffsetSeconds: String,
    @JsonProperty("durationInSeconds") val durationInSeconds: String
) : Parcelable {
    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(startOffsetSeconds)
        out.writeString(endOffsetSeconds)
        out.writeString(durationInSeconds)
    }

    class Creator : Parcelable.Creator<TimeCodesDto> {
        /**
         * Each readString is forced non-null with !!, so reading a parcel not written by
         * writeToParcel, or reading it out of order, throws NullPointerException instead of
         * building a partial object.
         */
        override fun createFromParcel(parcel: Parcel) = TimeCodesDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<TimeCodesDto?>(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeCodesDto> = Creator()
    }
}
