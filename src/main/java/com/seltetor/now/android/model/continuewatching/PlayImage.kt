/*
 * Maps three optional strings keyed SMALL, MEDIUM and LARGE from JSON, skipping unknown keys, and
 * copies them through a Parcel by position. writeToParcel and the Creator share that position
 * order.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PlayImage(
    @JsonProperty("SMALL") val SMALL: String? = null,
    @JsonProperty("MEDIUM") val MEDIUM: String? = null,
    @JsonProperty("LARGE") val LARGE: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(SMALL)
        writeString(MEDIUM)
        writeString(LARGE)
    }

    class Creator : Parcelable.Creator<PlayImage> {
        /**
         * Each readString takes the next string the writer put, so this order must match
         * writeToParcel exactly, and a null that was written comes back as null.
         */
        override fun createFromParcel(source: Parcel): PlayImage = PlayImage(
            source.readString(),
            source.readString(),
            source.readString()
        )
        override fun newArray(size: Int): Array<PlayImage?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayImage> = Creator()
    }
}
