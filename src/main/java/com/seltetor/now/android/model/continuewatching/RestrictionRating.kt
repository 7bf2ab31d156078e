/*
 * Holds a restriction rating, an id and an age value both kept as strings, parsed from JSON and
 * passable as a Parcelable. Both fields are nullable strings, so writeToParcel and the Creator
 * simply write and read them in the same order, id first.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class RestrictionRating(
        @JsonProperty("id")
        val id: String? = null,
        @JsonProperty("ageRestrictedToAge")
        val ageRestrictedToAge: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(ageRestrictedToAge)
    }

    class Creator : Parcelable.Creator<RestrictionRating> {
        /**
         * Reads id before ageRestrictedToAge to match the write order; swapping either side would
         * silently exchange the two values.
         */
        override fun createFromParcel(parcel: Parcel) = RestrictionRating(id = parcel.readString(), ageRestrictedToAge = parcel.readString())

        override fun newArray(size: Int): Array<RestrictionRating?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RestrictionRating> = Creator()
    }
}
