/*
 * Holds channel data parsed from JSON, with unknown keys ignored, and makes it parcelable. Both
 * lists are non-null, so each is written as a count followed by its elements, with no presence
 * flag. The reads in createFromParcel follow the same field order as writeToParcel; the two must
 * change together.
 */
package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

@JsonIgnoreProperties(ignoreUnknown = true)
class ChannelInfo(
    @JsonProperty("id") var id: String? = null,
    @JsonProperty("images") var images: ArrayList<Link> = ArrayList(),
    @JsonProperty("name") var name: String? = null,
    @JsonProperty("short_name") var shortName: String? = null,
    @JsonProperty("number") var number: String? = null,
    @JsonProperty("description") var description: String? = null,
    @JsonProperty("streams") var streams: ArrayList<Stream> = ArrayList()

) : Parcelable {
    /**
     * Strings go through writeString, which writes null strings as well, so these fields need no
     * flag of their own.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        // Size followed by each element, without per-element null markers
        writeInt(images.size)
        images.forEach { it.writeToParcel(this, flags) }
        writeString(name)
        writeString(shortName)
        writeString(number)
        writeString(description)
        // An empty streams list writes only the count 0, and the reader then adds nothing.
        writeInt(streams.size)
        streams.forEach { it.writeToParcel(this, flags) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ChannelInfo> {
        override fun createFromParcel(parcel: Parcel): ChannelInfo = with(parcel) {
            val id = readString()

            // This count must be read right after id, because the Link entries follow it directly
            // in the parcel.
            val imageCount = readInt()
            val images = ArrayList<Link>(imageCount)
            repeat(imageCount) { images.add(Link.CREATOR.createFromParcel(parcel)) }

            val name = readString()
            val shortName = readString()
            val number = readString()
            val description = readString()

            // streamCount comes after the four strings, which matches the write order.
            val streamCount = readInt()
            val streams = ArrayList<Stream>(streamCount)
            repeat(streamCount) { streams.add(Stream.CREATOR.createFromParcel(parcel)) }


            // Arguments are passed by position, so they must stay in the constructor's parameter
            // order.
            return@with ChannelInfo(id, images, name, shortName, number, description, streams)
        }

        /**
         * Returns a null-filled array of the requested size for the Parcelable framework.
         */
        override fun newArray(size: Int): Array<ChannelInfo?> {
            return arrayOfNulls(size)
        }
    }
}
