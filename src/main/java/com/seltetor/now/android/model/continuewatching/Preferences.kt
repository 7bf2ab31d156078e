/*
 * Holds an endpoint string and a flag that may be true, false or null, read from JSON and copied
 * through a Parcel. The Parcel holds the string, then a presence int, then the flag's int only
 * when the flag is present.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Preferences(
    @JsonProperty("watchlistToggleEndpoint") val watchlistToggleEndpoint: String? = null,
    @JsonProperty("isWatchlistItem") val isWatchlistItem: Boolean? = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(watchlistToggleEndpoint)
        // A null flag is written as a single 0; otherwise a 1 marker followed by the value
        if (isWatchlistItem == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // In this branch the smart cast lets isWatchlistItem be used as a plain Boolean.
            writeInt(if (isWatchlistItem) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<Preferences> {
        override fun createFromParcel(source: Parcel): Preferences = Preferences(
            source.readString(),
            if (source.readInt() == 0) null else source.readInt() != 0
        )
        override fun newArray(size: Int): Array<Preferences?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Preferences> = Creator()
    }
}
