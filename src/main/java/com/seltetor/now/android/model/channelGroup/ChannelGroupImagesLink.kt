/*
 * Holds one link entry parsed from JSON (a list of rel values, a method and an href) and lets it
 * travel between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle the three fields in the same order: rel, method, href.
 */
package com.seltetor.now.android.model.channelGroup

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ChannelGroupImagesLink (
    @JsonProperty("rel") var rel: List<String>?,
    @JsonProperty("method") var method: String?,
    @JsonProperty("href") var href: String?
): Parcelable  {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null rel list is written with a negative length marker, so createStringArrayList
        // restores it as null rather than as an empty list.
        out.writeStringList(rel)
        out.writeString(method)
        out.writeString(href)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelGroupImagesLink> = object : Parcelable.Creator<ChannelGroupImagesLink> {
            override fun createFromParcel(source: Parcel): ChannelGroupImagesLink {
                return source.run {
                    ChannelGroupImagesLink (
                        createStringArrayList(),
                        readString(),
                        readString(),
                    )
                }
            }

            override fun newArray(size: Int): Array<ChannelGroupImagesLink?> {
                return arrayOfNulls(size)
            }
        }
    }
}
