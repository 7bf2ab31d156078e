/*
 * Holds up to four logo strings keyed by size, parsed from JSON and carried in a Parcel as four
 * strings written and read in the fixed order SMALL, MEDIUM, LARGE, XLARGE.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Logos (

	@JsonProperty("SMALL") val SMALL : String? = null,
	@JsonProperty("MEDIUM") val MEDIUM : String? = null,
	@JsonProperty("LARGE") val LARGE : String? = null,
	@JsonProperty("XLARGE") val XLARGE : String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Logos> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No presence flags are needed here because Parcel.writeString and readString carry null
        // themselves.
        dest!!.writeString(SMALL)
        dest!!.writeString(MEDIUM)
        dest!!.writeString(LARGE)
        dest!!.writeString(XLARGE)
    }

    class Creator : Parcelable.Creator<Logos> {
        override fun createFromParcel(source: Parcel?): Logos {
            // The four reads must follow the write order; swapping two would silently swap sizes
            // rather than fail.
            return Logos(
                source!!.readString(),
                source!!.readString(),
                source!!.readString(),
                source!!.readString()
            )
        }

        override fun newArray(size: Int): Array<Logos?> {
            return arrayOfNulls(size)
        }

    }
}
