/*
 * Maps four optional strings keyed SMALL, MEDIUM, LARGE and XLARGE from JSON and passes them
 * through a Parcel. writeToParcel and Creator.createFromParcel must handle the fields in one fixed
 * order, since a Parcel stores bare strings with no names.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class NowWeb(
    @JsonProperty("SMALL") val SMALL: String? = null,
    @JsonProperty("MEDIUM") val MEDIUM: String? = null,
    @JsonProperty("LARGE") val LARGE: String? = null,
    @JsonProperty("XLARGE") val XLARGE: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(SMALL)
        writeString(MEDIUM)
        writeString(LARGE)
        writeString(XLARGE)
    }

    class Creator : Parcelable.Creator<NowWeb> {
        /**
         * Reads back in the SMALL, MEDIUM, LARGE, XLARGE order that writeToParcel used, so
         * changing the order on only one side would swap the values silently.
         */
        override fun createFromParcel(source: Parcel): NowWeb = NowWeb(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )
        override fun newArray(size: Int): Array<NowWeb?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NowWeb> = Creator()
    }
}
