/*
 * Holds five optional strings that Jackson fills from JSON and that travel between Android
 * components as a Parcelable. Unknown JSON keys are ignored when reading, and null fields are left
 * out when writing. CREATOR rebuilds an instance by reading the strings in the same order that
 * writeToParcel writes them, so the two methods must change together.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Acp(


    @JsonProperty("title")
     var title: String? = null,

    @JsonProperty("season")
     var season: String? = null,

    @JsonProperty("product")
     var product: String? = null,

    @JsonProperty("scheduling")
     var scheduling: String? = null,

    @JsonProperty("package")
     var packages: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Acp> {
        override fun createFromParcel(parcel: Parcel): Acp {
            // The argument order must match the write order of title, season, product, scheduling
            // and packages; swapping two of them would silently put values in the wrong fields.
            return Acp(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Acp?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(season)
        parcel.writeString(product)
        parcel.writeString(scheduling)
        parcel.writeString(packages)
    }

    override fun describeContents(): Int {
        return 0
    }
}
