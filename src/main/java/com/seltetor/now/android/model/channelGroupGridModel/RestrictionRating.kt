/*
 * Holds an age-restriction rating and its id. Jackson parses it from JSON, and it passes between
 * Android components as a Parcel of two strings.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RestrictionRating(
        @JsonProperty("ageRestrictedToAge") val ageRestrictedToAge: String?,
        @JsonProperty("id") val id: String?
) : Parcelable {
    /**
     * Either value may be null, because writeString records null and readString returns it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(ageRestrictedToAge)

        writeString(id)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RestrictionRating> = object : Parcelable.Creator<RestrictionRating> {
            override fun createFromParcel(source: Parcel): RestrictionRating = RestrictionRating(source)
            override fun newArray(size: Int): Array<RestrictionRating?> = arrayOfNulls(size)
        }
    }
}
/**
 * Reads the two strings in the order writeToParcel wrote them, and swapping either side would
 * exchange the age and the id.
 */
private fun RestrictionRating(source: Parcel): RestrictionRating = RestrictionRating(
        source.readString(),
        source.readString()
)
