/*
 * Carries an image link record (relation names, method and href), deserialized from JSON by
 * Jackson and parcelable for Android. It has the same fields and parcel layout as
 * ContinueWatchingChannelMetaData, but it is a separate type.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ContinueWatchingItemImages(
        @JsonProperty("rel") val rel: MutableList<String>,
        @JsonProperty("method") val method: String,
        @JsonProperty("href") val href: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * rel is written first as a string list, so the Creator must call createStringArrayList before
     * its two readString calls.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(rel)
        writeString(method)
        writeString(href)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContinueWatchingItemImages> = ContinueWatchingItemImages.Creator()
    }

    class Creator : Parcelable.Creator<ContinueWatchingItemImages> {
        override fun createFromParcel(source: Parcel): ContinueWatchingItemImages = ContinueWatchingItemImages(
                source.createStringArrayList()!!,
                source.readString()!!,
                source.readString()!!
        )

        /**
         * Returns an array of the requested size with every slot null, for the Parcelable
         * framework to fill.
         */
        override fun newArray(size: Int): Array<ContinueWatchingItemImages?> = arrayOfNulls(size)
    }
}
