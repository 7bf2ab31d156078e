/*
 * Carries one page of channel items parsed from JSON, along with the page size, page number, count
 * and total, and flattens it into a Parcel for passing between Android components. writeToParcel
 * writes the four ints, then a null flag, then the size and each ChannelItem in turn.
 * createFromParcel reads them back in exactly that order and hands each element to ChannelItem's
 * own CREATOR, so any change to one side must be mirrored in the other.
 */
package com.seltetor.now.android.model.channelGroup

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

/**
 * Unknown JSON keys are skipped when reading, and null properties are left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ChannelGroups (
    @JsonProperty("page_size") var pageSize: Int,
    @JsonProperty("page") var page: Int,
    @JsonProperty("count") var count: Int,
    @JsonProperty("total") var total: Int,
    @JsonProperty("items") var items: List<ChannelItem>?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pageSize)
        out.writeInt(page)
        out.writeInt(count)
        out.writeInt(total)
        // A leading 0/1 flag marks whether the list is null
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            val size = items!!.size
            out.writeInt(size)
            for (i in 0 until size) {
                val item = items!!.get(i)
                item?.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelGroups> = object : Parcelable.Creator<ChannelGroups> {
            override fun createFromParcel(source: Parcel): ChannelGroups {
                return source.run {
                    val pageSize = source.readInt()
                    val page = source.readInt()
                    val count = source.readInt()
                    val total = source.readInt()
                    var items: MutableList<ChannelItem>? = null
                    // Any nonzero flag counts as present. For example, the ints 1, 2 yield a
                    // two-element list, while 0 leaves items null and no size is read.
                    if (source.readInt() != 0) {
                        val size = source.readInt()
                        items = ArrayList<ChannelItem>(size)
                        for (i in 0 until size) {
                            items.add(ChannelItem.CREATOR.createFromParcel(source))
                        }
                    }
                    ChannelGroups(pageSize, page, count, total, items)

                }
            }

            override fun newArray(size: Int): Array<ChannelGroups?> {
                return arrayOfNulls(size)
            }
        }
    }
}
