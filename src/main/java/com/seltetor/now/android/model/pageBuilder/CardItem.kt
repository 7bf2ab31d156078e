/*
 * Models one page-builder card that Jackson builds from JSON and that Android components pass
 * around as a Parcelable. writeToParcel flattens the constructor properties in a fixed order.
 * CREATOR.createFromParcel reads them back in that same order and rebuilds the object through the
 * primary constructor. The extra properties declared in the class body are never written, so a
 * parceled copy carries them only at their defaults. The companion also builds a fresh placeholder
 * card marked as a see-all item.
 */
package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped. Absent keys keep the constructor defaults, so the list fields
 * start empty rather than null and the Int fields start at 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CardItem(
    @JsonProperty("links")
    var links: ArrayList<Link>? = arrayListOf(),

    @JsonProperty("images")
    var imageLinks: ArrayList<Link>? = arrayListOf(),

    @JsonProperty("id")
    var id: String? = null,

    @JsonProperty("product")
    var product: String? = null,

    @JsonProperty("type")
    var type: String? = null,

    @JsonProperty("title")
    var title: String? = null,

    @JsonProperty("resume_state")
    var resumeState: String? = null,

    @JsonProperty("resume_video_id")
    var resumeVideoId: String? = null,

    @JsonProperty("resume_remaining_mins")
    var resumeRemainingMins: Int = 0,

    @JsonProperty("resume_progress_percentage")
    var resumeProgressPercentage: Int = 0,

    @JsonProperty("tracking_info")
    var trackingInfo: TrackingInfo? = TrackingInfo(),

    @JsonProperty("season_number")
    var seasonNumber: Int = 0,

    @JsonProperty("episode_number")
    var episodeNumber: Int = 0,

    @JsonProperty("start_date_time")
    var eventStartDateTime: String? = null,

    @JsonProperty("end_date_time")
    var eventEndDateTime: String? = null,

    @JsonProperty("episode_title")
    var episodeTitle: String? = null

): Parcelable{

    /**
     * This and the following body properties sit outside the primary constructor. They take no
     * part in the generated equals, hashCode, toString or copy, and writeToParcel does not carry
     * them.
     */
    var channelId: String? = null

    var channelNumber: String? = null

    var channelLogoUrl: String? = null

    var eventProgress: Int = 0

    var eventTitle: String? = null

    var adRequest: AdRequestModel? = null

    var streamUrl: String? = null

    var itemType: String? = null

    var channelInfoLinks: ArrayList<Link> = arrayListOf()

    override fun describeContents(): Int = 0

    // Nullable lists and trackingInfo are preceded by a 0/1 presence marker
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Null and empty lists stay distinct. A null list writes just 0, while an empty list
        // writes 1 and then a size of 0. createFromParcel gives back null or an empty ArrayList to
        // match.
        if (links == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            val size = links?.size
            out.writeInt(size ?: 0)
            links?.forEach {
                it.writeToParcel(out, flags)
            }
        }

        if (imageLinks == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            val size = imageLinks?.size
            out.writeInt(size ?: 0)
            imageLinks?.forEach {
                it.writeToParcel(out, flags)
            }
        }

        // From here on, the write order must match the reads in createFromParcel field for field.
        // Swapping two writes of the same type would silently move values between fields, and a
        // type mismatch would misread every later value.
        out.writeString(id)
        out.writeString(product)
        out.writeString(type)
        out.writeString(title)
        out.writeString(resumeState)
        out.writeString(resumeVideoId)
        out.writeInt(resumeRemainingMins)
        out.writeInt(resumeProgressPercentage)
        if (trackingInfo == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            trackingInfo?.writeToParcel(out, flags)
        }
        out.writeInt(seasonNumber)
        out.writeInt(episodeNumber)
        out.writeString(eventStartDateTime)
        out.writeString(eventEndDateTime)
        out.writeString(episodeTitle)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CardItem> {
            override fun createFromParcel(parcel: Parcel): CardItem {
                var links: ArrayList<Link>? = null
                // The marker and size are read before any Link, mirroring writeToParcel. Each Link
                // consumes its own bytes through Link.CREATOR, so the loop relies on Link writing
                // and reading symmetrically.
                val linkNotNull: Int = parcel.readInt()
                if (linkNotNull != 0) {
                    val size = parcel.readInt()
                    links = ArrayList(size)
                    for (i in 0 until size) {
                        val temp = Link.CREATOR.createFromParcel(parcel)
                        links.add(temp)
                    }
                }

                var images: ArrayList<Link>? = null
                val imageNotNull: Int = parcel.readInt()
                if (imageNotNull != 0) {
                    val size = parcel.readInt()
                    images = ArrayList(size)
                    for (i in 0 until size) {
                        val temp = Link.CREATOR.createFromParcel(parcel)
                        images.add(temp)
                    }
                }

                val id = parcel.readString()
                val product = parcel.readString()
                val type = parcel.readString()
                val title = parcel.readString()
                val resumeState = parcel.readString()
                val resumeVideoId = parcel.readString()
                val resumeRemainingMins = parcel.readInt()
                val resumeProgressPercentage = parcel.readInt()

              var trackingInfo: TrackingInfo? = null
                val trackingInfoNotNull: Int = parcel.readInt()
                if (trackingInfoNotNull!=0) {
                    trackingInfo = TrackingInfo.CREATOR.createFromParcel(parcel)
                }

                val seasonNumber = parcel.readInt()
                val episodeNumber = parcel.readInt()

                val startDateTime = parcel.readString()
                val endDateTime = parcel.readString()
                val episodeTitle = parcel.readString()

                // Arguments are positional, in the constructor's declaration order. Adding a
                // constructor property therefore needs a matching write, read and argument here.
                return CardItem(links, images,id, product,type,title,resumeState,
                    resumeVideoId,resumeRemainingMins,resumeProgressPercentage,trackingInfo,seasonNumber,
                    episodeNumber, startDateTime, endDateTime, episodeTitle)
            }

            override fun newArray(size: Int): Array<CardItem?> = arrayOfNulls(size)

        }

        /**
         * The getter builds a new CardItem on every access, so a caller can change the returned
         * card without affecting any other caller.
         */
        val seeAllCardItem: CardItem
            get() {
            val cardItem = CardItem()
            cardItem.itemType = "SeeAll"
            cardItem.id = ""
            return cardItem
        }

    }

}
