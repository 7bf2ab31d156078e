/*
 * Holds one related link from the continue-watching JSON: a list of relation names, an HTTP method
 * and a target. It is passed between Android components as a Parcelable, with the three fields
 * written in a fixed order that the Creator reads back in the same order.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ContinueWatchingItemRelatedLink(
    @JsonProperty("rel") var rel: List<String>,
    @JsonProperty("method") var method: String,
    @JsonProperty("href") var href: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(rel)
        parcel.writeString(method)
        parcel.writeString(href)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ContinueWatchingItemRelatedLink> {
        override fun createFromParcel(parcel: Parcel): ContinueWatchingItemRelatedLink {
            // All three values are asserted non-null with !!, which matches the non-null fields
            // that writeToParcel writes.
            return ContinueWatchingItemRelatedLink(
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ContinueWatchingItemRelatedLink?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContinueWatchingItemRelatedLink> = Creator()
    }
}
