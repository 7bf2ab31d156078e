/*
 * Holds three optional numbers and a list of Items, bound to JSON by Jackson and passed between
 * components as a Parcelable. writeToParcel writes a flag and then a value for each nullable
 * number, followed by the item count and each item in turn. CREATOR reads that layout back in the
 * same order, and relies on Items to read and write its own nested records.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
 data class Catalogue(

	@JsonProperty("page")
	var page: Int? = null,

	@JsonProperty("total")
	var total: Int? = null,

	@JsonProperty("count")
	var count: Int? = null,

	@JsonProperty("items")
	var items: ArrayList<Items> = ArrayList()

): Parcelable {
	companion object CREATOR : Parcelable.Creator<Catalogue> {
		override fun createFromParcel(parcel: Parcel): Catalogue {
			// Each nullable number is preceded by a presence flag
			val page = if (parcel.readInt() == 0) null else parcel.readInt()
			val total = if (parcel.readInt() == 0) null else parcel.readInt()
			val count = if (parcel.readInt() == 0) null else parcel.readInt()
			// The count written before the items sets how many nested records are read; for a
			// count of 0 the loop never runs and the list stays empty.
			val size = parcel.readInt()
			val items = ArrayList<Items>(size)
			var i = 0
			while (i != size) {
				items.add(Items.CREATOR.createFromParcel(parcel))
				i++
			}
			return Catalogue(page, total, count, items)
		}

		override fun newArray(size: Int): Array<Catalogue?> {
			return arrayOfNulls(size)
		}
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Copying the var into a local lets the compiler smart-cast it to Int; for example, a page
		// of 3 writes 1 and then 3, while a null page writes only 0.
		val page = page
		if (page == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(page)
		}
		val total = total
		if (total == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(total)
		}
		val count = count
		if (count == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(count)
		}
		val items = items
		// items is non-null and defaults to an empty list, so it needs no flag; three items write
		// 3 followed by each item's own fields.
		parcel.writeInt(items.size)
		for (item in items) {
			item.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}
}
