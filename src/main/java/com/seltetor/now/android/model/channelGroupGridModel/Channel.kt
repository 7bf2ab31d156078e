/*
 * Binds a channel's id, number and optional PlatformImages from JSON and parcels them, encoding
 * the nested object behind a presence flag so a null images survives the round trip.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Channel(
        @JsonProperty("channelId")
        val channelId: String?,
        @JsonProperty("channelNumber")
        val channelNumber: String?,
        @JsonProperty("images")
        val images: PlatformImages?
        ) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(channelId)
        out.writeString(channelNumber)
        // An int flag of 0 marks a missing images; 1 means the nested object's own writeToParcel
        // output follows at this position, so a reader must check the flag before reading further.
        if(images == null) out.writeInt(0) else {
            out.writeInt(1)
            images.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            // The two strings are read before the flag, matching the write order, and any nonzero
            // flag is treated as present.
            return Channel(
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt()==0) null else PlatformImages.CREATOR.createFromParcel(parcel)
                          )
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Channel> = Creator()
    }
}
