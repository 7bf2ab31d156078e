/*
 * Describes one season from JSON, with its number, episode count, completion flag, videos and
 * display titles, and carries it through a Parcel. writeToParcel and Creator.createFromParcel
 * share one positional field order. Program writes each season inline inside its own parcel and
 * reads it back with Seasons.CREATOR, so any change to how many values a season writes shifts
 * every value Program reads after its seasons list.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class Seasons(
        @JsonProperty("seasonNumber")
        val seasonNumber: Int? = null,
        @JsonProperty("totalNumberOfEpisodes")
        val totalNumberOfEpisodes: Int? = null,
        @JsonProperty("completeSeason")
        val completeSeason: Boolean? = false,
        @JsonProperty("videos")
        val videos: ArrayList<Video> = arrayListOf(),
        @JsonProperty("displayCollectionTitle")
        val displayCollectionTitle: String? = null,
        @JsonProperty("displayCollectionShortTitle")
        val displayCollectionShortTitle: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable Ints are written as a presence flag then the value: seasonNumber 3 writes 1
        // then 3, null writes only 0.
        if (seasonNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(seasonNumber)
        }
        if (totalNumberOfEpisodes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(totalNumberOfEpisodes)
        }
        // The Boolean uses the same flag scheme plus a second int, 1 for true and 0 for false.
        if (completeSeason == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (completeSeason) 1 else 0)
        }
        // Count first, then each Video in its own parcel form, so the reader can rebuild the list
        // one element at a time.
        out.writeInt(videos.size)
        videos.forEach { it.writeToParcel(out, flags) }
        out.writeString(displayCollectionTitle)
        out.writeString(displayCollectionShortTitle)
    }

    class Creator : Parcelable.Creator<Seasons> {
        override fun createFromParcel(parcel: Parcel): Seasons {
            // Each nullable value is read by first taking the flag and only reading the value when
            // the flag is nonzero, exactly mirroring the writes above.
            val seasonNumber = if (parcel.readInt() == 0) null else parcel.readInt()
            val totalNumberOfEpisodes = if (parcel.readInt() == 0) null else parcel.readInt()
            val completeSeason = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // This count must be read after the three flagged values, because that is where
            // writeToParcel placed it.
            val size = parcel.readInt()
            val videos = ArrayList<Video>(size)
            for (i in 0 until size) {
                videos.add(Video.CREATOR.createFromParcel(parcel))
            }
            val displayCollectionTitle = parcel.readString()
            val displayCollectionShortTitle = parcel.readString()
            return Seasons(seasonNumber, totalNumberOfEpisodes, completeSeason, videos, displayCollectionTitle, displayCollectionShortTitle)
        }

        override fun newArray(size: Int): Array<Seasons?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Seasons> = Creator()
    }

}
