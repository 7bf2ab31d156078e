/*
 * Groups a named list of sub-section items. Jackson reads it from JSON, and it is carried across
 * Android components as a Parcel that is written and read in matching order.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SubSection(
        @JsonProperty("items") val items: List<SubSectionItem>?,
        @JsonProperty("name") val name: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A 0 marks a null list. Otherwise 1 and the size come first, so the reader knows how many
        // items follow.
        if (items == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(items.size)

            items.forEach { it.writeToParcel(dest, flags) }
        }

        writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubSection> = object : Parcelable.Creator<SubSection> {
            override fun createFromParcel(source: Parcel): SubSection = SubSection(source)
            override fun newArray(size: Int): Array<SubSection?> = arrayOfNulls(size)
        }
    }
}
private fun SubSection(source: Parcel): SubSection = SubSection(
        if (source.readInt() == 0) null else ArrayList<SubSectionItem>().apply {
            val size = source.readInt()

            repeat(size) {
                add(SubSectionItem.CREATOR.createFromParcel(source))
            }
        },
        source.readString()
)
