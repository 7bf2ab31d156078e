/*
 * Holds one page of a channel grid parsed from JSON by Jackson, with four int fields and two
 * optional lists, and flattens it into an Android Parcel and back. A Parcel carries no field
 * names, so writeToParcel and Creator.createFromParcel must visit the fields in exactly the same
 * order. Each nullable list is written as a presence flag, then its size, then its items.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra keys in the JSON are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ChannelGridModel(

	@JsonProperty("count")
	val count: Int,

	@JsonProperty("items")
	val items: List<ChannelGridItem>?,

	@JsonProperty("page")
	val page: Int,

	@JsonProperty("pageSize")
	val pageSize: Int,

	@JsonProperty("subSections")
	val subSections: List<SubSection>?,

	@JsonProperty("total")
	val total: Int
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(count)
		// Flag 0 means null. Flag 1 is followed by the size and then each item, so two items write
		// 1, 2, item, item. An empty list writes 1, 0 and comes back empty rather than null.
		if (items == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(items.size)
			items.forEachIndexed { _, item -> item.writeToParcel(out, flags) }
		}
		out.writeInt(page)
		out.writeInt(pageSize)
		if (subSections == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(subSections.size)
			subSections.forEachIndexed { _, item -> item.writeToParcel(out, flags) }
		}
		out.writeInt(total)
	}

	class Creator : Parcelable.Creator<ChannelGridModel> {
		override fun createFromParcel(parcel: Parcel): ChannelGridModel {
			val count = parcel.readInt()
			var items: ArrayList<ChannelGridItem>? = null
			if (parcel.readInt() == 0) {
				items = null
			} else {
				val size = parcel.readInt()
				items = ArrayList<ChannelGridItem>(size)
				repeat(size) {
					items.add(ChannelGridItem.CREATOR.createFromParcel(parcel))
				}
			}
			val page = parcel.readInt()
			val pageSize = parcel.readInt()
			var subSections: ArrayList<SubSection>? = null
			if (parcel.readInt() == 0) {
				subSections = null
			} else {
				val size = parcel.readInt()
				subSections = ArrayList<SubSection>(size)
				repeat(size) {
					subSections.add(SubSection.CREATOR.createFromParcel(parcel))
				}
			}
			val total = parcel.readInt()
			return ChannelGridModel(count, items, page, pageSize, subSections, total)
		}

		override fun newArray(size: Int): Array<ChannelGridModel?> {
			return arrayOfNulls<ChannelGridModel>(size)
		}

	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ChannelGridModel> = Creator()
	}

}
