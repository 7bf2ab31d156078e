package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Jackson skips unknown JSON keys instead of failing. Every field has a default, so a missing key
 * leaves null or an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EventInfo(
    @JsonProperty("id")
    var id: String? = null,
    @JsonProperty("main_title")
    var mainTitle: String? = null,
    @JsonProperty("episode_title")
    var episodeTitle: String? = null,
    @JsonProperty("synopsis")
    var synopsis: String? = null,
    @JsonProperty("season_number")
    var seasonNumber: String? = null,
    @JsonProperty("episode_number")
    var episodeNumber: String? = null,
    @JsonProperty("live")
    var live: Boolean? = null,
    @JsonProperty("start_date_time")
    var startDateTime: String? = null,
    @JsonProperty("end_date_time")
    var endDateTime: String? = null,
    @JsonProperty("rating")
    var rating: String? = null,
    @JsonProperty("genres")
    var genres: ArrayList<String> = arrayListOf(),
    @JsonProperty("links")
    var links: ArrayList<Link> = arrayListOf(),
    @JsonProperty("images")
    var images: ArrayList<Link> = arrayListOf(),
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel format. createFromParcel must read the same fields in
     * exactly this order, so any change must be made on both sides.
     */
    override fun writeToParcel(p0: Parcel, flags: Int) {
        p0.writeString(id)
        p0.writeString(mainTitle)
        p0.writeString(episodeTitle)
        p0.writeString(synopsis)
        p0.writeString(seasonNumber)
        p0.writeString(episodeNumber)
        // Presence flag, followed by the value only when present
        if (live == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            // null, false and true are written as [0], [1, 0] and [1, 1].
            p0.writeInt(if (live == true) 1 else 0)
        }
        p0.writeString(startDateTime)
        p0.writeString(endDateTime)
        p0.writeString(rating)
        p0.writeStringList(genres)
        // Each list is written as a count followed by each Link's fields inline, with no per-item
        // marker. The reader relies on the count to know how many Links to read.
        p0.writeInt(links.size)
        for (item in links) {
            item.writeToParcel(p0, flags)
        }
        p0.writeInt(images.size)
        for (item in images) {
            item.writeToParcel(p0, flags)
        }
    }

    class Creator : Parcelable.Creator<EventInfo> {
        override fun createFromParcel(p0: Parcel): EventInfo {

            val id: String? = p0.readString()
            val mainTitle: String? = p0.readString()
            val episodeTitle: String? = p0.readString()
            val synopsis: String? = p0.readString()
            val seasonNumber: String? = p0.readString()
            val episodeNumber: String? = p0.readString()
            // A first int of 0 means null. Any other value means a second int with the value
            // follows.
            val live: Boolean? = if (p0.readInt() == 0) {
                null
            } else {
                p0.readInt() != 0
            }
            val startDateTime: String? = p0.readString()
            val endDateTime: String? = p0.readString()
            val rating: String? = p0.readString()
            // genres is non-nullable, so writeStringList always wrote a real list. The list read
            // here is therefore non-null for parcels made by writeToParcel, which the !! below
            // relies on.
            val genres = p0.createStringArrayList()
            val linksSize = p0.readInt()
            val links: ArrayList<Link> = ArrayList(linksSize)
            var index = 0
            while (index < linksSize) {
                links.add(Link.CREATOR.createFromParcel(p0))
                index++
            }
            val imagesSize = p0.readInt()
            val images: ArrayList<Link> = ArrayList(imagesSize)
            var index2 = 0
            while (index2 < imagesSize) {
                images.add(Link.CREATOR.createFromParcel(p0))
                index2++
            }

            return EventInfo(
                id,
                mainTitle,
                episodeTitle,
                synopsis,
                seasonNumber,
                episodeNumber,
                live,
                startDateTime,
                endDateTime,
                rating,
                genres!!,
                links,
                images,
            )
        }

        override fun newArray(size: Int): Array<EventInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventInfo> = Creator()
    }

}
