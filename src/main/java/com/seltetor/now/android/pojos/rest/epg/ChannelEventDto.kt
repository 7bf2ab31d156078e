/*
 * Holds one page of event items bound from JSON by Jackson, which skips unknown keys and leaves
 * null fields out on output, and lets the whole page travel in an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must mirror each other exactly. Each nullable Int goes out as a
 * presence flag followed by its value, then the item count, then each EventItems. Reading takes
 * the same sequence in the same order, so reordering any field in only one method corrupts every
 * value after it.
 */
package com.seltetor.now.android.pojos.rest.epg

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ChannelEventDto(
        @JsonProperty("page")
        var page: Int? = null,

        @JsonProperty("page_size")
        var pageSize: Int? = null,

        @JsonProperty("total")
        var total: Int? = null,

        @JsonProperty("count")
        var count: Int? = null,

        @JsonProperty("items")
        var items: ArrayList<EventItems> = arrayListOf()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A flag of 1 followed by the value marks a present field, and a lone 0 marks null. For
        // example, page = 3 writes 1, 3, while page = null writes only 0, so the reader must check
        // the flag before taking a value.
        if (page == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(page!!)
        }

        if (pageSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pageSize!!)
        }

        if (total == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(total!!)
        }

        if (count == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count!!)
        }

        // The size prefix tells the reader how many items follow; an empty list writes just 0 and
        // reads back as an empty list.
        out.writeInt(items.size)
        for (channelEventDto in items){
            // Each item writes its own fields inline, with no class marker, so the reader must
            // build items through EventItems.CREATOR directly.
            channelEventDto.writeToParcel(out,flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelEventDto> = object : Parcelable.Creator<ChannelEventDto> {
            override fun createFromParcel(parcel: Parcel): ChannelEventDto {
                // Kotlin evaluates the named arguments in the order written here, so the paired
                // flag and value reads run in the same order as in writeToParcel.
                return ChannelEventDto(
                        page = if (parcel.readInt() != 0) parcel.readInt()  else null, // page
                        pageSize = if (parcel.readInt() != 0) parcel.readInt() else null,// pageSize
                        total = if (parcel.readInt() != 0) parcel.readInt() else null, //total
                        count = if (parcel.readInt() != 0) parcel.readInt() else null,// count
                        items = ArrayList<EventItems>().apply {
                            parcel.readInt().also { size ->
                                (0 until size).forEach { _ ->
                                    add(EventItems.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                )
            }

            override fun newArray(size: Int): Array<ChannelEventDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
