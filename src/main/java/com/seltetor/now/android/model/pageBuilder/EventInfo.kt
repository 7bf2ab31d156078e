/*
 * Holds one event as read from JSON by Jackson, with unknown keys ignored, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed sequence
 * and Creator.createFromParcel reads them back in exactly that sequence, so both must change
 * together whenever a field is added, removed or reordered. The links and images lists are each
 * written as an element count followed by inline Link records, which are read back through
 * Link.CREATOR.
 */
package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property has a default of null or an empty list, and any JSON key that is absent keeps
 * that default.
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

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(mainTitle)
        parcel.writeString(episodeTitle)
        parcel.writeString(synopsis)
        parcel.writeString(seasonNumber)
        parcel.writeString(episodeNumber)
        // Presence flag, followed by the value only when present
        if (live == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // After the presence flag, true is stored as 1 and false as 0, so a present false
            // (written as 1 then 0) reads back as false, not null.
            parcel.writeInt(if (live == true) 1 else 0)
        }
        parcel.writeString(startDateTime)
        parcel.writeString(endDateTime)
        parcel.writeString(rating)
        parcel.writeStringList(genres)
        // The count lets the reader know how many Link records follow; an empty list writes only
        // 0.
        parcel.writeInt(links.size)
        for (item in links) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(images.size)
        for (item in images) {
            item.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<EventInfo> {
        override fun createFromParcel(parcel: Parcel): EventInfo {

            val id: String? = parcel.readString()
            val mainTitle: String? = parcel.readString()
            val episodeTitle: String? = parcel.readString()
            val synopsis: String? = parcel.readString()
            val seasonNumber: String? = parcel.readString()
            val episodeNumber: String? = parcel.readString()
            // Mirrors the writer: a 0 flag means live was null, otherwise the next int is the
            // value and any nonzero value reads as true.
            val live: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            val startDateTime: String? = parcel.readString()
            val endDateTime: String? = parcel.readString()
            val rating: String? = parcel.readString()
            // The writer always passes the non-null genres list, which the !! in the constructor
            // call below relies on.
            val genres = parcel.createStringArrayList()
            val linksSize = parcel.readInt()
            // The loop consumes exactly linksSize Link records, so the images count that follows
            // is read from the right position; for example, a count of 2 reads two Links and then
            // the next int.
            val links: ArrayList<Link> = ArrayList(linksSize)
            var linkIndex = 0
            while (linkIndex < linksSize) {
                links.add(Link.CREATOR.createFromParcel(parcel))
                linkIndex++
            }
            val imagesSize = parcel.readInt()
            val images: ArrayList<Link> = ArrayList(imagesSize)
            var imageIndex = 0
            while (imageIndex < imagesSize) {
                images.add(Link.CREATOR.createFromParcel(parcel))
                imageIndex++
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

        /**
         * Returns an array of nulls for the framework to fill, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<EventInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventInfo> = Creator()
    }

}
