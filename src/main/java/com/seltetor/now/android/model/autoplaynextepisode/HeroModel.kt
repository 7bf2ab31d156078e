/*
 * Holds two nullable strings mapped from the JSON keys MEDIUM and LARGE. It passes them between
 * components as a Parcelable by writing and reading them in that order.
 */
package com.seltetor.now.android.model.autoplaynextepisode

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class HeroModel(
    @JsonProperty("MEDIUM") var MEDIUM: String? = null,
    @JsonProperty("LARGE") var LARGE: String? = null
) : Parcelable {

    /**
     * Parcel stores null strings as they are, so either field may be null and still come back as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(MEDIUM)
        parcel.writeString(LARGE)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeroModel> {
        override fun createFromParcel(parcel: Parcel): HeroModel {
            return HeroModel(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HeroModel?> {
            return arrayOfNulls(size)
        }
    }
}
