/*
 * Describes one editorial list, bound to the JSON keys rank, name, editorialListType,
 * timeToRefreshInSeconds and editorialItems, and carries it through Android Parcels. Each nullable
 * int is written as a presence flag and then the value, and each string goes through writeString.
 * The item list is written as its size, followed by each item's own parcel data. The private
 * constructor reads these fields back in exactly that order.
 */
package com.seltetor.now.android.model.autoplaynextepisode

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
JsonProperty names are the JSON keys; keep them as they are
if you decide to change class member names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ItemsModel(
        @JsonProperty(ItemListConstants.RANK)
        var rank: Int? = null,
        @JsonProperty(ItemListConstants.NAME)
        var name: String? = null,
        @JsonProperty(ItemListConstants.EDITORIAL_LIST_TYPE)
        var editorialListType: String?= null,
        @JsonProperty(ItemListConstants.TIME_TO_REFRESH_IN_SECONDS)
        var timeToRefreshInSeconds: Int? = null,
        @JsonProperty(ItemListConstants.EDITORIAL_ITEMS)
        var editorialItemModels: List<EditorialItemsModel> = mutableListOf()
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ItemsModel> = object : Parcelable.Creator<ItemsModel> {
            override fun createFromParcel(source: Parcel): ItemsModel = ItemsModel(source)
            override fun newArray(size: Int): Array<ItemsModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Kotlin evaluates these arguments left to right, so each read lines up with the matching
     * write in writeToParcel. A flag of 0 for rank or timeToRefreshInSeconds means no int follows
     * it.
     */
    private constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else source.readInt(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readInt(),
            // size followed by the items, without per-item null markers
            List(source.readInt()) { EditorialItemsModel.CREATOR.createFromParcel(source) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            rank?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(name)
            writeString(editorialListType)
            timeToRefreshInSeconds?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // The list property cannot be null, so no flag precedes the size. An empty list writes
            // only a size of 0 and reads back as an empty list.
            writeInt(editorialItemModels.size)
            editorialItemModels.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    private object ItemListConstants {
        const val RANK: String ="rank"
        const val NAME: String = "name"
        const val EDITORIAL_LIST_TYPE: String = "editorialListType"
        const val TIME_TO_REFRESH_IN_SECONDS: String = "timeToRefreshInSeconds"
        const val EDITORIAL_ITEMS: String = "editorialItems"
    }
}
