/*
 * Pairs a rank number with a nullable string value from JSON and copies both through a Parcel.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MetaData(

	@JsonProperty("rank")
	val rank: Int,

	@JsonProperty("value")
	val value: String?
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The int rank is written before the string, matching the argument order in Creator.
	 * writeString stores a null value, so it reads back as null.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(rank)
		out.writeString(value)
	}

	class Creator : Parcelable.Creator<MetaData> {
		override fun createFromParcel(parcel: Parcel) = MetaData(
				parcel.readInt(), parcel.readString()
		)

		override fun newArray(size: Int): Array<MetaData?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MetaData> = Creator()
	}

}
