/*
 * Holds one video or episode record that Jackson builds from JSON and that Android can pass
 * between components as a Parcel. writeToParcel writes every field into a Parcel in constructor
 * order, and Creator.createFromParcel reads them back in that same order to rebuild the object.
 * Nested objects and lists of nested objects are written by their own writeToParcel and read back
 * through their types' CREATOR fields, each preceded by an int presence flag. The write and read
 * sequences must change together: adding, removing or reordering a field on one side only shifts
 * every later read onto the wrong bytes.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Video(
    @JsonProperty("adRequest")
    val adRequest: AdRequestModel?,
    @JsonProperty("adTag")
    val adTag: String?,
    @JsonProperty("airDate")
    val airDate: String?,
    @JsonProperty("bonusContent")
    val bonusContent: Boolean,
    @JsonProperty("categorisations")
    val categorisations: List<Categorisation>?,
    @JsonProperty("channels")
    val channels: List<Channel>?,
    @JsonProperty("displayAirdate")
    val displayAirdate: String?,
    @JsonProperty("displayItemDetailedTitle")
    val displayItemDetailedTitle: String?,
    @JsonProperty("displayItemDetails")
    val displayItemDetails: String?,
    @JsonProperty("displayItemTitle")
    val displayItemTitle: String?,
    @JsonProperty("displayTitle")
    val displayTitle: String?,
    @JsonProperty("downloadSizeBytes")
    val downloadSizeBytes: Int,
    @JsonProperty("downloadable")
    val downloadable: Boolean,
    @JsonProperty("durationInSeconds")
    val durationInSeconds: Int,
    @JsonProperty("episode")
    val episode: Int,
    @JsonProperty("expiryDateTime")
    val expiryDateTime: String?,
    @JsonProperty("genRef")
    val genRef: String?,
    @JsonProperty("genreGroup")
    val genreGroup: String?,
    @JsonProperty("genres")
    val genres: List<String>?,
    @JsonProperty("id")
    val id: String?,
    @JsonProperty("images")
    val images: EpisodeImages?,
    @JsonProperty("metaData")
    val metaData: List<MetaData>?,
    @JsonProperty("participants")
    val participants: List<String>?,
    @JsonProperty("ratingAdvisory")
    val ratingAdvisory: String?,
    @JsonProperty("restrictionRating")
    val restrictionRating: RestrictionRating?,
    @JsonProperty("seasonEpisode")
    val seasonEpisode: Int,
    @JsonProperty("seasonNumber")
    val seasonNumber: Int,
    @JsonProperty("shortSynopsis")
    val shortSynopsis: String?,
    @JsonProperty("startDateTime")
    val startDateTime: String?,
    @JsonProperty("synopsis")
    val synopsis: String?,
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("type")
    val type: String?,
    @JsonProperty("videoAssets")
    val videoAssets: List<VideoAsset>?,
    @JsonProperty("yearOfRelease")
    val yearOfRelease: Int
):Parcelable{
    // Returning 0 declares that the Parcel carries no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Nullable objects and lists are prefixed with a presence flag (0 = null, 1 = present)
            if (adRequest == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                adRequest.writeToParcel(dest, flags)
            }
            // Plain strings need no presence flag, because Parcel.writeString accepts null and
            // readString hands null back.
            dest.writeString(adTag)
            dest.writeString(airDate)
            // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any
            // nonzero value as true.
            dest.writeInt(if (bonusContent) 1 else 0)
            if (categorisations == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // A list is written as the flag, then its size, then each element. For example,
                // two categorisations write 1, 2, element, element. An empty list writes 1, 0 and
                // comes back as an empty list, which keeps it distinct from null, which writes
                // only 0.
                dest.writeInt(categorisations.size)
                categorisations.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
            if (channels == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(channels.size)
                channels.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
            dest.writeString(displayAirdate)
            dest.writeString(displayItemDetailedTitle)
            dest.writeString(displayItemDetails)
            dest.writeString(displayItemTitle)
            dest.writeString(displayTitle)
            dest.writeInt(downloadSizeBytes)
            dest.writeInt(if (downloadable) 1 else 0)
            dest.writeInt(durationInSeconds)
            dest.writeInt(episode)
            dest.writeString(expiryDateTime)
            dest.writeString(genRef)
            dest.writeString(genreGroup)
            // writeStringList records null lists itself, so no extra flag is written here, and
            // createStringArrayList on the read side returns null for them.
            dest.writeStringList(genres)
            dest.writeString(id)
            // images is a single nested object, so it gets a flag but no size.
            if (images == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                images.writeToParcel(dest, flags)
            }
            if (metaData == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(metaData.size)
                metaData.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
            dest.writeStringList(participants)
            dest.writeString(ratingAdvisory)

            // This uses the same flag scheme as adRequest, and the reader must check the flag at
            // exactly this position, just after ratingAdvisory.
            if (restrictionRating == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                restrictionRating.writeToParcel(dest, flags)
            }

            dest.writeInt(seasonEpisode)
            dest.writeInt(seasonNumber)
            dest.writeString(shortSynopsis)
            dest.writeString(startDateTime)
            dest.writeString(synopsis)
            dest.writeString(title)
            dest.writeString(type)

            // videoAssets is the last list in the stream. Its elements must be fully written
            // before yearOfRelease, which the reader expects last.
            if (videoAssets == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(videoAssets.size)
                videoAssets.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
            dest.writeInt(yearOfRelease)
        }
    }

    // Consumes the Parcel strictly in the order writeToParcel produced it, holding each value in a
    // local, and only then calls the constructor.
    class Creator : Parcelable.Creator<Video> {
        /**
         * The platform calls this when it needs an array of this type. The slots start as null and
         * are filled later.
         */
        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): Video {
            // A flag of 0 means the object was null. Otherwise AdRequestModel.CREATOR reads the
            // nested fields that AdRequestModel.writeToParcel wrote at this point.
            val adRequest: AdRequestModel? =
                if (parcel.readInt() == 0) null else AdRequestModel.CREATOR.createFromParcel(parcel)
            val adTag: String? = parcel.readString()
            val airDate: String? = parcel.readString()
            val isBonusContent = parcel.readInt() != 0
            var categorisations: ArrayList<Categorisation>? = null
            if (parcel.readInt() != 0) {
                // The size follows the presence flag. With a count of 3 the range 0..2 reads three
                // elements, and with a count of 0 the range 0..-1 is empty, so nothing more is
                // read.
                val count = parcel.readInt()
                // The ArrayList is presized to count, and each element read advances the Parcel
                // past that element's nested fields.
                categorisations = ArrayList(count)
                for (i in 0..(count - 1)) {
                    categorisations.add(Categorisation.CREATOR.createFromParcel(parcel))
                }
            }

            var channels: ArrayList<Channel>? = null
            if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                channels = ArrayList(count)
                for (i in 0..(count - 1)) {
                    channels.add(Channel.CREATOR.createFromParcel(parcel))
                }
            }

            val displayAirdate: String? = parcel.readString()
            val displayItemDetailedTitle: String? = parcel.readString()
            val displayItemDetails: String? = parcel.readString()
            val displayItemTitle: String? = parcel.readString()
            val displayTitle: String? = parcel.readString()
            val downloadSizeBytes = parcel.readInt()
            val downloadable = parcel.readInt() != 0
            val durationInSeconds = parcel.readInt()
            val episode = parcel.readInt()
            val expiryDateTime: String? = parcel.readString()
            val genRef: String? = parcel.readString()
            val genreGroup: String? = parcel.readString()
            // This pairs with writeStringList for genres and yields null or the list as it was
            // written.
            val genres: ArrayList<String>? = parcel.createStringArrayList()
            val id: String? = parcel.readString()
            // A flag of 0 means images was null. Otherwise EpisodeImages.CREATOR reads its fields.
            val images: EpisodeImages? =
                if (parcel.readInt() == 0) null else EpisodeImages.CREATOR.createFromParcel(parcel)

            var metaData: ArrayList<MetaData>? = null
            if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                metaData = ArrayList(count)
                for (i in 0..(count - 1)) {
                    metaData.add(MetaData.CREATOR.createFromParcel(parcel))
                }
            }
            // This pairs with writeStringList for participants and sits between metaData and
            // ratingAdvisory, as in the writer.
            val participants: ArrayList<String>? = parcel.createStringArrayList()
            val ratingAdvisory: String? = parcel.readString()
            // A flag of 0 means restrictionRating was null. Otherwise RestrictionRating.CREATOR
            // reads its fields.
            val restrictionRating: RestrictionRating? =
                if (parcel.readInt() == 0) null else RestrictionRating.CREATOR.createFromParcel(
                    parcel
                )
            val seasonEpisode = parcel.readInt()
            val seasonNumber = parcel.readInt()
            val shortSynopsis: String? = parcel.readString()
            val startDateTime: String? = parcel.readString()
            val synopsis: String? = parcel.readString()
            val title: String? = parcel.readString()
            val type: String? = parcel.readString()

            // The list stays null unless the flag is nonzero. This mirrors the null branch in
            // writeToParcel.
            var videoAssets: ArrayList<VideoAsset>? = null
            if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                videoAssets = ArrayList(count)
                for (i in 0..(count - 1)) {
                    videoAssets.add(VideoAsset.CREATOR.createFromParcel(parcel))
                }
            }
            // yearOfRelease is the final int written, so reading it leaves the Parcel just past
            // this Video's data.
            val yearOfRelease = parcel.readInt()

            // The arguments are positional and must follow the primary constructor's order. For
            // example, isBonusContent fills bonusContent, and downloadable sits between
            // downloadSizeBytes and durationInSeconds.
            return Video(
                adRequest,
                adTag,
                airDate,
                isBonusContent,
                categorisations,
                channels,
                displayAirdate,
                displayItemDetailedTitle,
                displayItemDetails,
                displayItemTitle,
                displayTitle,
                downloadSizeBytes,
                downloadable,
                durationInSeconds,
                episode,
                expiryDateTime,
                genRef,
                genreGroup,
                genres,
                id,
                images,
                metaData,
                participants,
                ratingAdvisory,
                restrictionRating,
                seasonEpisode,
                seasonNumber,
                shortSynopsis,
                startDateTime,
                synopsis,
                title,
                type,
                videoAssets,
                yearOfRelease
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = Creator()
    }
}
