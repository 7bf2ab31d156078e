/*
 * Holds a card list parsed from JSON by Jackson, with unknown keys ignored, and carries it between
 * Android components as a Parcel. writeToParcel and CREATOR.createFromParcel must stay in step,
 * because the parcel holds only values in a fixed order and no field names. Nullable fields that
 * are not strings get a 0/1 presence flag first. Nested Link and CardItem values are written and
 * read through their own parcel methods.
 */
package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

@JsonIgnoreProperties(ignoreUnknown = true)
data class CardList(
    @JsonProperty("title") var title: String? = null,
    @JsonProperty("time_to_refresh_in_seconds") var timeToRefreshInSeconds: Int? = null,
    @JsonProperty("product") var product: String? = null,
    @JsonProperty("links") var links: ArrayList<Link>? = null,
    @JsonProperty("id") var id: String? = null,
    @JsonProperty("type") var type: String? = null,
    @JsonProperty("items") var items: ArrayList<CardItem> = ArrayList()
) : Parcelable {


    /**
     * The order of writes here is the wire format, so adding or moving a field needs the same
     * change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        if (timeToRefreshInSeconds == null) {
            // A 0 flag means null and nothing follows; for example, 30 is written as 1 then 30.
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(timeToRefreshInSeconds!!)
        }
        writeString(product)
        val linkList = links
        if (linkList == null) {
            writeInt(0)
        } else {
            // The flag keeps a null list apart from an empty one, which is written as 1 then 0.
            writeInt(1)
            // Size followed by each element, without per-element null markers
            writeInt(linkList.size)
            linkList.forEach { it.writeToParcel(this, flags) }
        }
        writeString(id)
        writeString(type)
        // items cannot be null, so it has no flag; an empty list is written as a single 0.
        writeInt(items.size)
        items.forEach { it.writeToParcel(this, flags) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CardList> {
        override fun createFromParcel(parcel: Parcel): CardList = with(parcel) {
            val title = readString()
            // The flag is read first, and a second Int is read as the value only when the flag is
            // not 0.
            val timeToRefreshInSeconds = if (readInt() == 0) null else readInt()
            val product = readString()
            val links = if (readInt() == 0) null else {
                val size = readInt()
                // Each Link reads its fields from where the parcel cursor stands, so the elements
                // come back in the order they were written.
                ArrayList<Link>(size).apply { repeat(size) { add(Link.CREATOR.createFromParcel(parcel)) } }
            }
            val id: String? = readString()
            val type: String? = readString()

            val itemCount = readInt()
            val items = ArrayList<CardItem>(itemCount).apply {
                repeat(itemCount) { add(CardItem.CREATOR.createFromParcel(parcel)) }
            }

            return@with CardList(
                title,
                timeToRefreshInSeconds,
                product,
                links,
                id,
                type,
                items
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as the Parcelable framework
         * expects.
         */
        override fun newArray(size: Int): Array<CardList?> {
            return arrayOfNulls(size)
        }
    }
}
