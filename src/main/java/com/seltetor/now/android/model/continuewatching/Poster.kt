/*
 * Keeps two optional strings, MEDIUM and LARGE, read from JSON and passed between components
 * through a Parcel that holds MEDIUM first and LARGE second.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Poster(
    @JsonProperty("MEDIUM") val MEDIUM: String? = null,
    @JsonProperty("LARGE") val LARGE: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(MEDIUM)
        writeString(LARGE)
    }

    class Creator : Parcelable.Creator<Poster> {
        /**
         * Reads MEDIUM then LARGE to mirror writeToParcel, and a field that was null when written
         * is restored as null.
         */
        override fun createFromParcel(source: Parcel): Poster = Poster(
            source.readString(),
            source.readString()
        )
        /**
         * Gives the framework a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<Poster?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Poster> = Creator()
    }
}
