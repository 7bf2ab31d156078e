/*
 * Holds three optional image URL strings that Jackson fills from a JSON object keyed SMALL, MEDIUM
 * and LARGE, skipping unknown keys and leaving out nulls when writing JSON. The same object can be
 * sent between Android components as a Parcel. writeToParcel and the nested Creator must agree on
 * field order, because the Parcel stores values by position only.
 */
package com.seltetor.now.android.model.autoplaynextepisode

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Image URLs in small, medium and large sizes.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PlayImageModel(
    @param:JsonProperty("SMALL")
    var SMALL: String? = null,

    @param:JsonProperty("MEDIUM")
    var MEDIUM: String? = null,

    @param:JsonProperty("LARGE")
    var LARGE: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes SMALL, MEDIUM, LARGE in this fixed order; writeString accepts null, so a missing
        // size comes back as null.
        out.writeString(SMALL)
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
    class Creator : Parcelable.Creator<PlayImageModel> {

        override fun createFromParcel(parcel: Parcel): PlayImageModel {
            // The three reads fill the constructor's parameters left to right, so reordering
            // either side would silently swap sizes.
            return PlayImageModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(i: Int): Array<PlayImageModel?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayImageModel> = Creator()
    }
}
