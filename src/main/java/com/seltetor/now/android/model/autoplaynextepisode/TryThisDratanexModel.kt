/*
 * Wraps a list of ItemsModel entries that Jackson maps from the JSON key items; unknown keys are
 * ignored, and a missing key leaves an empty list. For Parcel transport, writeToParcel writes a
 * count and then each item's fields inline. The nested Creator reads the count and then calls
 * ItemsModel.CREATOR that many times. Items are stored with no separators, so ItemsModel's writer
 * and reader must consume exactly the same values.
 */
package com.seltetor.now.android.model.autoplaynextepisode

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

/**
 * A list of editorial items.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TryThisDratanexModel(
    @param:JsonProperty("items")
    var items: List<ItemsModel> = ArrayList()
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so the reader knows how many items follow; an empty list writes
        // only 0.
        out.writeInt(items.size)
        for (item in items) {
            // Items are written back to back with no per-item header, which relies on ItemsModel
            // reading back exactly what it writes.
            item.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Holds methods needed to create/read the model from a [android.os.Parcelable] object.
     *
     */
    class Creator : Parcelable.Creator<TryThisDratanexModel> {

        override fun createFromParcel(parcel: Parcel): TryThisDratanexModel {
            // For example, a leading 2 makes the loop below read two consecutive items.
            val itemsSize = parcel.readInt()
            // Presizing the list to the count avoids growing it while items are added.
            val items = ArrayList<ItemsModel>(itemsSize)
            for (i in 0 until itemsSize) {
                items.add(
                    ItemsModel.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }
            return TryThisDratanexModel(
                items
            )
        }

        /**
         * The new array is filled with nulls, as Parcelable.Creator requires.
         */
        override fun newArray(i: Int): Array<TryThisDratanexModel?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TryThisDratanexModel> = Creator()
    }

}
