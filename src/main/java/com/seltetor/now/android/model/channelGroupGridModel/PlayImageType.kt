/*
 * Holds three optional image strings read from the JSON keys LARGE, MEDIUM and SMALL, with unknown
 * keys ignored, and passes them through a Parcel as three strings.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PlayImageType (
	@JsonProperty("LARGE") val large : String?,
	@JsonProperty("MEDIUM") val medium : String?,
	@JsonProperty("SMALL") val small : String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order large, medium, small must stay identical to the reads in createFromParcel, since
     * the Parcel holds no field names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(large)
        out.writeString(medium)
        out.writeString(small)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PlayImageType> = Creator()
    }

    class Creator : Parcelable.Creator<PlayImageType> {
        override fun createFromParcel(parcel: Parcel): PlayImageType {
            // Arguments are evaluated left to right, so each readString fills the field that was
            // written at the same position.
            return PlayImageType(parcel.readString(), parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<PlayImageType?> {
            return arrayOfNulls(size)
        }
    }
}
