/*
 * Holds five non-null strings that Gson maps from JSON keys and that an Android Parcel carries
 * between components, written and read in the same field order.
 */
package com.seltetor.player.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AcpDto(

    @SerializedName("title")
    var title : String,

    @SerializedName("season")
    var season : String,

    @SerializedName("product")
    var product : String,

    @SerializedName("scheduling")
    var scheduling : String,

    @SerializedName("package")
    var packages : String

) : Parcelable {
    /**
     * Each !! throws if the parcel holds a null string, so a parcel must come from writeToParcel
     * with all five values set.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match the reading constructor: title, season, product, scheduling,
        // packages.
        parcel.writeString(title)
        parcel.writeString(season)
        parcel.writeString(product)
        parcel.writeString(scheduling)
        parcel.writeString(packages)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AcpDto> {
        override fun createFromParcel(parcel: Parcel): AcpDto {
            return AcpDto(parcel)
        }

        override fun newArray(size: Int): Array<AcpDto?> {
            return arrayOfNulls(size)
        }
    }

}
