/*
 * Holds a channel number and id as strings plus an optional nested Images, bound to JSON by
 * Jackson and sent through a Parcel. writeToParcel writes both strings, then a presence flag, then
 * the Images content when it is set. CREATOR reads these back in the same order.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Channels(


	@JsonProperty("channelNumber")
	var channelNumber: String? = null,

	@JsonProperty("channelId")
	var channelId: String? = null,

	@JsonProperty("images")
	var images: Images? = null

): Parcelable {
	companion object CREATOR : Parcelable.Creator<Channels> {
		override fun createFromParcel(parcel: Parcel): Channels {
			return Channels(
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else Images.CREATOR.createFromParcel(parcel)
			)
		}

		override fun newArray(size: Int): Array<Channels?> {
			return arrayOfNulls(size)
		}
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(channelNumber)
		parcel.writeString(channelId)
		// Presence flag precedes the optional images
		val images = images
		if (images == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			images.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}
}
