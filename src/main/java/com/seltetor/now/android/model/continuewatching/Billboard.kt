/*
 * Carries two optional strings under the JSON keys MEDIUM and LARGE and passes them through a
 * Parcel. CREATOR reads them back in the order writeToParcel writes them, with MEDIUM first.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Billboard(


	@JsonProperty("MEDIUM")
	var MEDIUM: String? = null,

	@JsonProperty("LARGE")
	var LARGE: String? = null


): Parcelable {
	companion object CREATOR : Parcelable.Creator<Billboard> {
		override fun createFromParcel(parcel: Parcel): Billboard {
			return Billboard(
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Billboard?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * writeString accepts null, so a missing value comes back as null without needing a presence
	 * flag.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(MEDIUM)
		parcel.writeString(LARGE)
	}

	override fun describeContents(): Int {
		return 0
	}
}
