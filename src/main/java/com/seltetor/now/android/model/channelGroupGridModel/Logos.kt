/*
 * Maps the LARGE, MEDIUM, SMALL and XLARGE logo keys to four nullable strings and copies them
 * through a Parcel.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Logos(

	@JsonProperty("LARGE")
	val large: String?,

	@JsonProperty("MEDIUM")
	val medium: String?,

	@JsonProperty("SMALL")
	val small: String?,

	@JsonProperty("XLARGE")
	val xLarge: String?
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Strings go in the order large, medium, small, xLarge, and Creator passes its four readString
	 * results to the constructor by position. Both sides must keep this order. Nulls round-trip
	 * without extra flags.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(large)
		out.writeString(medium)
		out.writeString(small)
		out.writeString(xLarge)
	}

	class Creator : Parcelable.Creator<Logos> {
		override fun createFromParcel(parcel: Parcel) = Logos(
				parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
		)

		override fun newArray(size: Int): Array<Logos?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Logos> = Creator()
	}
}
