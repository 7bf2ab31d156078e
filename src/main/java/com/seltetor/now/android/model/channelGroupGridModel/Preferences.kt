/*
 * Holds a watchlist flag and an optional toggle endpoint string taken from JSON, and parcels them
 * as an int followed by a string.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Preferences (
	@JsonProperty("isWatchlistItem") val isWatchlistItem : Boolean,
	@JsonProperty("watchlistToggleEndpoint") val watchlistToggleEndpoint : String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is stored as an int, true as 1 and false as 0, and must come before the string
        // to match the read order.
        out.writeInt(if (isWatchlistItem) 1 else 0)
        out.writeString(watchlistToggleEndpoint)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Preferences> = Creator()
    }

    class Creator : Parcelable.Creator<Preferences> {
        override fun createFromParcel(parcel: Parcel): Preferences {
            // Any nonzero int reads back as true; the int is read before the string, mirroring
            // writeToParcel.
            return Preferences(parcel.readInt() != 0, parcel.readString())
        }

        override fun newArray(size: Int): Array<Preferences?> {
            return arrayOfNulls(size)
        }
    }
}
