/*
 * Describes a video asset record that Jackson reads from JSON, skipping unknown keys and leaving
 * out nulls when writing, and that Android can pass between components as a Parcelable.
 * writeToParcel and the nested Creator must handle the fields in the same order and with the same
 * encoding. Any change to one needs the same change in the other, or later fields will be read
 * from the wrong bytes.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.seltetor.now.android.model.channelGroupGridModel.TimeCodes
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class VideoAssets(@JsonProperty("manItemId") val manItemId: String? = null,
                       @JsonProperty("downloadable") val downloadable: Boolean? = false,
                       @JsonProperty("streamable") val streamable: Boolean? = false,
                       @JsonProperty("fileType") val fileType: String? = null,
                       @JsonProperty("fileSizeInKiloBytes") val fileSizeInKiloBytes: Int? = null,
                       @JsonProperty("url") val url: String? = null,
                       @JsonProperty("adPositionsOffsetSeconds") val adPositionsOffsetSeconds: ArrayList<String> = arrayListOf(),
                       @JsonProperty("timeCodes") val timeCodes: ArrayList<TimeCodes> = arrayListOf()) : Parcelable  {

    override fun describeContents() = 0

    // Nullable values are written as a presence flag followed by the value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(manItemId)
        if (downloadable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A non-null Boolean takes two ints, for example streamable = false writes 1 then 0.
            out.writeInt(if (downloadable!!) 1 else 0)
        }
        if (streamable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (streamable!!) 1 else 0)
        }
        out.writeString(fileType)
        if (fileSizeInKiloBytes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(fileSizeInKiloBytes!!)
        }
        out.writeString(url)
        // The list is never null here, so the non-null assertion on createStringArrayList when
        // reading matches what is written.
        out.writeStringList(adPositionsOffsetSeconds)
        // The size goes first so the reader knows how many TimeCodes records follow, for example 2
        // followed by two records.
        out.writeInt(timeCodes.size)
        timeCodes.forEach { it.writeToParcel(out, flags) }
    }

    class Creator : Parcelable.Creator<VideoAssets> {
        override fun createFromParcel(parcel: Parcel): VideoAssets = parcel.run {
            val manItemId = readString()
            // A flag of 0 gives null without reading a value; otherwise the next int decodes the
            // Boolean, with any non-zero value meaning true.
            val downloadable = if (readInt() == 0) null else readInt() != 0
            val streamable = if (readInt() == 0) null else readInt() != 0
            val fileType = readString()
            val fileSizeInKiloBytes = if (readInt() == 0) null else readInt()
            val url = readString()
            val adPositionsOffsetSeconds = createStringArrayList()!!
            val count = readInt()
            val timeCodes = ArrayList<TimeCodes>(count).let { for (i in 0 until count) it.add(TimeCodes.CREATOR.createFromParcel(this)); it }
            VideoAssets(manItemId, downloadable, streamable, fileType, fileSizeInKiloBytes, url, adPositionsOffsetSeconds, timeCodes)
        }

        override fun newArray(size: Int): Array<VideoAssets?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoAssets> = Creator()
    }
}
