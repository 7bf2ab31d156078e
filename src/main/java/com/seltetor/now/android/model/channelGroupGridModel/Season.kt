/*
 * Describes one season with its titles, numbers and optional video list. Jackson deserializes it,
 * and writeToParcel flattens it into a Parcel. The private Season(Parcel) function then rebuilds
 * it through CREATOR in the same field order.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Season(
        @JsonProperty("completeSeason") val completeSeason: Boolean,
        @JsonProperty("displayCollectionShortTitle") val displayCollectionShortTitle: String?,
        @JsonProperty("displayCollectionTitle") val displayCollectionTitle: String?,
        @JsonProperty("seasonNumber") val seasonNumber: Int,
        @JsonProperty("totalNumberOfEpisodes") val totalNumberOfEpisodes: Int,
        @JsonProperty("videos") val videos: List<Video>?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The boolean is stored as 1 or 0 and is read back as true for any nonzero value.
        writeInt(if (completeSeason) 1 else 0)

        writeString(displayCollectionShortTitle)

        writeString(displayCollectionTitle)

        writeInt(seasonNumber)

        writeInt(totalNumberOfEpisodes)

        // A null video list writes just 0, while an empty list writes 1 and 0, so the two cases
        // stay distinct after reading.
        if (videos == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(videos.size)

            videos.forEach { it.writeToParcel(dest, flags) }
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Season> = object : Parcelable.Creator<Season> {
            override fun createFromParcel(source: Parcel): Season = Season(source)
            override fun newArray(size: Int): Array<Season?> = arrayOfNulls(size)
        }
    }
}
/**
 * Reads seasonNumber and totalNumberOfEpisodes as plain Ints in the written order. They are not
 * nullable, so no presence flag comes before them.
 */
private fun Season(source: Parcel): Season = Season(
        source.readInt() != 0,
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        if (source.readInt() == 0) null else ArrayList<Video>().apply {
            val size = source.readInt()

            repeat(size) {
                add(Video.CREATOR.createFromParcel(source))
            }
        }
)
