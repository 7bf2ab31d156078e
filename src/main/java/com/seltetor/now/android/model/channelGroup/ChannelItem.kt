/*
 * Describes one channel parsed from JSON, with its id, title, description, type and two lists of
 * ChannelGroupImagesLink entries, and moves it through a Parcel. The four strings go first, then
 * images and then links. Each list is written as a 0/1 presence flag followed, when present, by a
 * count and that many entries written by ChannelGroupImagesLink itself. createFromParcel reads the
 * same sequence back, so the field order, including images before links, has to match on both
 * sides. ChannelGroups relies on this class's CREATOR to read each of its items.
 */
package com.seltetor.now.android.model.channelGroup

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ChannelItem (
    @JsonProperty("id") val channelId: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("channelDescription") val channelDescription: String?,
    @JsonProperty("itemType") val itemType: String?,
    @JsonProperty("images") val images: List<ChannelGroupImagesLink>?,
    @JsonProperty("links") var links: List<ChannelGroupImagesLink>?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(channelId)
        out.writeString(title)
        out.writeString(channelDescription)
        out.writeString(itemType)

        // Each list is preceded by a 0/1 flag marking whether it is null
        if (images == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            val size = images!!.size

            // The count is written only for a non-null list, so an empty list becomes flag 1 then
            // count 0 and reads back as an empty list, distinct from null.
            out.writeInt(size)
            for (i in 0 until size) {
                val item = images!!.get(i)
                item?.writeToParcel(out, flags)
            }
        }


        if (links == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            val size = links!!.size

            out.writeInt(size)
            for (i in 0 until size) {
                val item = links!!.get(i)
                item?.writeToParcel(out, flags)
            }
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelItem> = object : Parcelable.Creator<ChannelItem> {
            override fun createFromParcel(source: Parcel): ChannelItem {
                return source.run {
                    val channelId = source.readString()
                    val title = source.readString()
                    val channelDescription = source.readString()
                    val itemType = source.readString()
                    var images: MutableList<ChannelGroupImagesLink>? = null
                    var links: MutableList<ChannelGroupImagesLink>? = null

                    // Flag 0 means no count follows, and anything else means a count and that many
                    // entries follow. For example, images with two entries and links null are read
                    // as 1, 2, entry, entry, 0.
                    if (source.readInt() == 0) {
                        images = null
                    } else {
                        val size = source.readInt()
                        images = ArrayList<ChannelGroupImagesLink>(size)
                        for (i in 0 until size) {
                            images.add(ChannelGroupImagesLink.CREATOR.createFromParcel(source))
                        }
                    }
                    if (source.readInt() != 0) {
                        val size = source.readInt()
                        links = ArrayList<ChannelGroupImagesLink>(size)
                        for (i in 0 until size) {
                            links.add(ChannelGroupImagesLink.CREATOR.createFromParcel(source))
                        }
                    }
                    ChannelItem(channelId,title,channelDescription,itemType, images,links)

                }
            }

            override fun newArray(size: Int): Array<ChannelItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
