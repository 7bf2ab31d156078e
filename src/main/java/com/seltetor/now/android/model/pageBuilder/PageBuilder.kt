/*
 * Holds the page, page_size, total, count and items values of a JSON object, read by Jackson with
 * unknown keys ignored, and moves them between Android components as a Parcelable. writeToParcel
 * and createFromParcel must stay in step. Each nullable number goes out as a 0/1 presence flag
 * followed by its value. The list goes out as a flag, a size and then each CardList.
 */
package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PageBuilder(
    @param:JsonProperty("page") var page: Int? = null,
    @param:JsonProperty("page_size") var pageSize: Int? = null,
    @param:JsonProperty("total") var total: Int? = null,
    @param:JsonProperty("count") var count: Int? = null,
    @param:JsonProperty("items") var lists: ArrayList<CardList>? = null
) : Parcelable {
    /**
     * Example: page = 3 and pageSize = null write 1, 3, 0 before total. A value follows only a
     * nonzero flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) =
            with(dest) {
                if (page == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(page!!)
                }
                if (pageSize == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(pageSize!!)
                }
                if (total == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(total!!)
                }
                if (count == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(count!!)
                }
                if (lists == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // The size tells createFromParcel how many CardList records to rebuild through
                    // CardList.CREATOR. An empty list writes 1 then 0 and comes back empty, not
                    // null.
                    writeInt(lists!!.size)
                    this@PageBuilder.lists!!.forEach { source -> source.writeToParcel(dest, flags) }
                }

            }

    override fun describeContents() = 0


    companion object CREATOR : Parcelable.Creator<PageBuilder> {

        override fun createFromParcel(parcel: Parcel): PageBuilder {
            return with(parcel) {
                // Kotlin evaluates these arguments left to right, so the reads follow the write
                // order. Reordering fields on either side would misalign the stream.
                PageBuilder(
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt(),
                    if (readInt() != 0) {
                        val size = readInt()
                        val lists = ArrayList<CardList>(size)
                        repeat(size) { lists.add(CardList.CREATOR.createFromParcel(this@with)) }
                        lists
                    } else null
                )
            }
        }

        override fun newArray(size: Int): Array<PageBuilder?> {
            return arrayOfNulls(size)
        }

    }

}
