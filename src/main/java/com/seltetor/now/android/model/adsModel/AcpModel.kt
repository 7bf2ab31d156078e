/*
 * Holds five required strings of an ad's account custom parameters. Jackson fills them from JSON
 * keys, ignores unknown keys and leaves out nulls when writing JSON. The class also moves between
 * Android components as a Parcelable: the private constructor reads the strings back in the order
 * writeToParcel wrote them, and CREATOR exposes the Creator that Android calls to rebuild
 * instances.
 */
package com.seltetor.now.android.model.adsModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * File: AcpModel.kt
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AcpModel(@JsonProperty("title") var title: String,
                    @JsonProperty("season") var season: String, @JsonProperty("product") var product: String,
                    @JsonProperty("scheduling") var scheduling: String, @JsonProperty("package") var packages: String) : Parcelable {
    /**
     * The read order must match writeToParcel exactly. The !! checks hold because the non-null
     * fields never write a null string.
     */
    private constructor(inputParcel: android.os.Parcel) : this(
            inputParcel.readString()!!,
            inputParcel.readString()!!,
            inputParcel.readString()!!,
            inputParcel.readString()!!,
            inputParcel.readString()!!
    )

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(season)
        dest.writeString(product)
        dest.writeString(scheduling)
        dest.writeString(packages)
    }


    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : android.os.Parcelable.Creator<AcpModel> {
        override fun createFromParcel(source: android.os.Parcel): AcpModel {
            return AcpModel(source)
        }

        override fun newArray(size: Int): Array<com.seltetor.now.android.model.adsModel.AcpModel?> {
            return kotlin.arrayOfNulls(size)
        }
    }

    companion object {
        @kotlin.jvm.JvmField val CREATOR: android.os.Parcelable.Creator<AcpModel> = Creator()
    }
}
