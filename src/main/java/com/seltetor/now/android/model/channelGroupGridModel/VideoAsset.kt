/*
 * Describes one video file parsed by Jackson: its ad break offsets, download and stream flags,
 * size, file type, id, optional time codes and URL. writeToParcel flattens it into a fixed
 * sequence of ints and strings, and Creator.createFromParcel reads the same sequence back, so any
 * field change must be made in both places in the same order. Nullable non-string fields are
 * preceded by a presence marker, and each list is preceded by its size.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class VideoAsset(@JsonProperty("adPositionsOffsetSeconds")
                           val adPositionsOffsetSeconds: List<Int>,
                           @JsonProperty("downloadable")
                           val downloadable: Boolean,
                           @JsonProperty("fileSizeInKiloBytes")
                           val fileSizeInKiloBytes: Int,
                           @JsonProperty("fileType")
                           val fileType: String?,
                           @JsonProperty("manItemId")
                           val manItemId: String?,
                           @JsonProperty("streamable")
                           val streamable: Boolean?,
                           @JsonProperty("timeCodes")
                           val timeCodes: List<TimeCodes>?,
                           @JsonProperty("url")
                           val url: String?):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The size comes first so the reader knows how many ints to consume; for offsets [30,
            // 90] this writes 2, 30, 90.
            writeInt(adPositionsOffsetSeconds.size)
            adPositionsOffsetSeconds.forEach {
                dest.writeInt(it)
            }
            writeInt(if (downloadable) 1 else 0)
            writeInt(fileSizeInKiloBytes)
            writeString(fileType)
            writeString(manItemId)
            // A 0 marker means null. Otherwise a 1 marker is followed by the value, so true is
            // written as 1, 1 and false as 1, 0.
            if (streamable == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(if (streamable) 1 else 0)
            }
            // Uses the same marker scheme for the list: null writes only 0, while two entries
            // write 1, 2 and then each TimeCodes' four strings.
            if (timeCodes == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(timeCodes.size)
                timeCodes.forEach {
                    // Nested items are written inline rather than as tagged parcelables, so the
                    // reader must call TimeCodes.CREATOR directly.
                    it.writeToParcel(dest, flags)
                }
            }
            writeString(url)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoAsset> = Creator()
    }

    class Creator : Parcelable.Creator<VideoAsset> {
        override fun newArray(size: Int): Array<VideoAsset?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): VideoAsset {
            val listSize = parcel.readInt()
            // MutableList runs the initializer once per index, in order, and so consumes exactly
            // listSize ints from the parcel.
            val adPositionsOffsetSeconds: MutableList<Int> = MutableList(listSize) {
                parcel.readInt()
            }
            val downloadable = parcel.readInt() != 0
            val fileSizeInKiloBytes = parcel.readInt()
            val fileType = parcel.readString()
            val manItemId = parcel.readString()
            var streamable : Boolean? = null
            // Reads the presence marker first. The streamable value itself is read only when the
            // marker is non-zero; otherwise streamable stays null.
            if(parcel.readInt()!=0) {
                streamable = parcel.readInt()!=0
            }
            var timeCodes :MutableList<TimeCodes>? = null
            if(parcel.readInt()!=0) {
                val timeCodesSize = parcel.readInt()
                // Each call to TimeCodes.CREATOR consumes four strings, which matches the inline
                // write of each item.
                timeCodes = MutableList(timeCodesSize) { _ ->  TimeCodes.CREATOR.createFromParcel(parcel)}
            }
            // The url is read last because it was written last; reading it earlier would pick up
            // data belonging to another field.
            val url = parcel.readString()

            return VideoAsset(
                    adPositionsOffsetSeconds,
                    downloadable,
                    fileSizeInKiloBytes,
                    fileType,
                    manItemId,
                    streamable,
                    timeCodes,
                    url)
        }
    }
}
