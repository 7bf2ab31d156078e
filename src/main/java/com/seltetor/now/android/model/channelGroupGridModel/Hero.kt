/*
 * Maps the LARGE and MEDIUM keys of a hero image to two nullable strings and copies them through a
 * Parcel.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Hero(

	@JsonProperty("LARGE")
	val large: String?,

	@JsonProperty("MEDIUM")
	val medium: String?
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Parcel.writeString accepts null and readString returns it, so no presence flag is needed.
	 * large must stay before medium to match Creator.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(large)
		out.writeString(medium)
	}

	class Creator : Parcelable.Creator<Hero> {
		override fun createFromParcel(parcel: Parcel) = Hero(
				parcel.readString(), parcel.readString()
		)

		override fun newArray(size: Int): Array<Hero?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Hero> = Creator()
	}
}
