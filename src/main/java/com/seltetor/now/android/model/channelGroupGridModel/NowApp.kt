/*
 * Holds one optional image string, read by Jackson from the JSON key XLARGE with unknown keys
 * ignored, and carries it across Android Parcels: writeToParcel stores the single string and
 * Creator reads it back into a new instance.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class NowApp (
	@JsonProperty("XLARGE") val xLarge : String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(xLarge)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NowApp> = Creator()
    }

    class Creator : Parcelable.Creator<NowApp> {
        override fun createFromParcel(parcel: Parcel): NowApp {
            // Reads the one string that writeToParcel stored; a null written there comes back as
            // null.
            return NowApp(parcel.readString())
        }

        override fun newArray(size: Int): Array<NowApp?> {
            return arrayOfNulls(size)
        }
    }
}
