package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored. Missing keys keep the defaults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Link(
    @JsonProperty("rel") var rel: ArrayList<String> = arrayListOf(),
    @JsonProperty("method") var method: String? = null,
    @JsonProperty("href") var href: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        // createFromParcel reads rel, method and href in this same order.
        p0.writeStringList(rel)
        p0.writeString(method)
        p0.writeString(href)
    }

    class Creator : Parcelable.Creator<Link> {
        override fun createFromParcel(p0: Parcel): Link {
            val rel: ArrayList<String>? = p0.createStringArrayList()
            val method: String? = p0.readString()
            val href: String? = p0.readString()

            // rel was written from a non-nullable list, so the list read back is non-null here.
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
