/*
 * Holds two optional poster URL strings mapped by Jackson from JSON keys MEDIUM and LARGE, with
 * unknown keys ignored and nulls omitted on output. The object can also travel as a Parcel.
 * writeToParcel writes the strings by position and the nested Creator reads them back in that same
 * order, so both sides must change together.
 */
package com.seltetor.now.android.model.autoplaynextepisode

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Poster image URLs in medium and large sizes.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PosterModel(
    @param:JsonProperty("MEDIUM")
    var MEDIUM: String? = null,

    @param:JsonProperty("LARGE")
    var LARGE: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // MEDIUM is written before LARGE, and writeString allows null values.
        out.writeString(MEDIUM)
        out.writeString(LARGE)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Holds methods needed to create/read the model from a [android.os.Parcelable] object.
     *
     */
    class Creator : Parcelable.Creator<PosterModel> {

        override fun createFromParcel(parcel: Parcel): PosterModel {
            // The two reads match the two writes one to one; a null written for either size reads
            // back as null.
            return PosterModel(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(i: Int): Array<PosterModel?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PosterModel> = Creator()
    }
}
