/*
 * Describes one link, holding its rel values, method and href as read from JSON, and parcels them
 * as the string list followed by the two strings. EventInfo embeds these records directly in its
 * own parcel, so the write order here and the read order in Creator must stay matched.
 */
package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Link(
    @JsonProperty("rel") var rel: ArrayList<String> = arrayListOf(),
    @JsonProperty("method") var method: String? = null,
    @JsonProperty("href") var href: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(rel)
        parcel.writeString(method)
        parcel.writeString(href)
    }

    class Creator : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link {
            // rel is always written from a non-null list, which the !! below relies on; method and
            // href may come back null.
            val rel: ArrayList<String>? = parcel.createStringArrayList()
            val method: String? = parcel.readString()
            val href: String? = parcel.readString()

            return Link(rel!!, method, href)
        }

        override fun newArray(size: Int): Array<Link?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Link> = Creator()
    }

}
