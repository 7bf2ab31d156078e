/*
 * Holds one video item that is read from JSON with Jackson and passed between Android components
 * as a Parcelable. Jackson maps JSON keys onto the constructor parameters by their @JsonProperty
 * names. writeToParcel writes every field in one fixed order, and Creator.createFromParcel reads
 * them back in exactly that order, so any field added, removed or reordered must be changed in
 * both methods together. Nullable numbers, booleans and nested objects go behind a 0/1 presence
 * int, and object lists go behind their element count.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.seltetor.now.android.model.channelGroupGridModel.EpisodeImages
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing the read, and NON_NULL leaves null properties
 * out when a Video is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Video constructor(
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("title") val title: String? = null,
        @JsonProperty("shortSynopsis") val shortSynopsis: String? = null,
        @JsonProperty("synopsis") val synopsis: String? = null,
        @JsonProperty("yearOfRelease") val yearOfRelease: Int? = null,
        @JsonProperty("seasonNumber") val seasonNumber: Int? = null,
        @JsonProperty("durationInSeconds") val durationInSeconds: Int? = null,
        @JsonProperty("airDate") val airDate: String? = null,
        @JsonProperty("videoAssets") val videoAssets: ArrayList<VideoAssets> = arrayListOf(),
        @JsonProperty("categorisations") val categorisations: ArrayList<Categorisations> = arrayListOf(),
        @JsonProperty("startDateTime") val startDateTime: String? = null,
        @JsonProperty("expiryDateTime") val expiryDateTime: String? = null,
        @JsonProperty("ratingAdvisory") val ratingAdvisory: String? = null,
        @JsonProperty("downloadSizeBytes") val downloadSizeBytes: Int? = null,
        @JsonProperty("channels") val channels: ArrayList<Channels> = arrayListOf(),
        @JsonProperty("participants") val participants: ArrayList<String> = arrayListOf(),
        @JsonProperty("downloadable") val downloadable: Boolean? = false,
        @JsonProperty("adTag") val adTag: String? = null,
        @JsonProperty("adRequest") val adRequest: AdRequestModel? = null,
        @JsonProperty("displayTitle") val displayTitle: String? = null,
        @JsonProperty("displayItemTitle") val displayItemTitle: String? = null,
        @JsonProperty("displayItemDetailedTitle") val displayItemDetailedTitle: String? = null,
        @JsonProperty("displayItemDetails") val displayItemDetails: String? = null,
        @JsonProperty("displayAirdate") val displayAirdate: String? = null,
        @JsonProperty("genreGroup") val genreGroup: String? = null,
        @JsonProperty("genres") val genres: ArrayList<String> = arrayListOf(),
        @JsonProperty("type") val type: String? = null,
        @JsonProperty("metaData") val metaData: List<MetaData> = emptyList(),
        @JsonProperty("bonusContent") val bonusContent: Boolean? = false,
        @JsonProperty("episode") val episode: Int? = null,
        @JsonProperty("seasonEpisode") val seasonEpisode: Int? = null,
        @JsonProperty("images") val images: EpisodeImages? = null,
        @JsonProperty("restrictionRating") val restrictionRating: RestrictionRating? = null,
        @JsonProperty("genRef") val genRef: String? = null
) : Parcelable {

    // Returns 0 because none of the written contents are file descriptors or other special
    // objects.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in constructor order. A nullable Int writes a presence flag before its
    // value, so yearOfRelease = 2019 writes 1 and then 2019, while null writes only 0.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(shortSynopsis)
        out.writeString(synopsis)
        if (yearOfRelease == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(yearOfRelease)
        }
        if (seasonNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(seasonNumber)
        }
        if (durationInSeconds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(durationInSeconds)
        }
        out.writeString(airDate)
        // Writes the count first so the reader knows how many items follow. Items carry no null
        // flag, and an empty list writes just 0.
        out.writeInt(videoAssets.size)
        for (videoAssetsItem in videoAssets) {
            videoAssetsItem.writeToParcel(out, flags)
        }
        out.writeInt(categorisations.size)
        for (categorisationsItem in categorisations) {
            categorisationsItem.writeToParcel(out, flags)
        }
        out.writeString(startDateTime)
        out.writeString(expiryDateTime)
        out.writeString(ratingAdvisory)
        if (downloadSizeBytes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(downloadSizeBytes)
        }
        out.writeInt(channels.size)
        for (channelsItem in channels) {
            channelsItem.writeToParcel(out, flags)
        }
        // writeStringList stores its own length ahead of the strings, and createStringArrayList
        // reads it back.
        out.writeStringList(participants)
        // A nullable Boolean takes up to two ints: null writes 0, true writes 1 then 1, and false
        // writes 1 then 0.
        if (downloadable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (downloadable) 1 else 0)
        }
        out.writeString(adTag)
        // Only when the flag is 1 does the nested object write its own fields into the same
        // parcel, using AdRequestModel's own order.
        if (adRequest == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            adRequest.writeToParcel(out, flags)
        }
        out.writeString(displayTitle)
        out.writeString(displayItemTitle)
        out.writeString(displayItemDetailedTitle)
        out.writeString(displayItemDetails)
        out.writeString(displayAirdate)
        out.writeString(genreGroup)
        out.writeStringList(genres)
        out.writeString(type)
        // metaData is declared as List, but the reader rebuilds it as an ArrayList of the same
        // length.
        out.writeInt(metaData.size)
        for (metaDataItem in metaData) {
            metaDataItem.writeToParcel(out, flags)
        }
        if (bonusContent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (bonusContent) 1 else 0)
        }
        if (episode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(episode)
        }
        if (seasonEpisode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(seasonEpisode)
        }
        // images and restrictionRating follow the same flag-then-object pattern as adRequest.
        if (images == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            images.writeToParcel(out, flags)
        }
        if (restrictionRating == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            restrictionRating.writeToParcel(out, flags)
        }
        // genRef is the last value written, so the reader must also end with it. Anything read
        // after it would run past this object's data.
        out.writeString(genRef)
    }

    // Rebuilds a Video from a parcel written by writeToParcel. It reads nothing that the writer
    // did not put there.
    class Creator : Parcelable.Creator<Video> {

        /**
         * Each value is read in the same order the writer used. A single missed or extra read
         * shifts every later field onto the wrong data.
         */
        override fun createFromParcel(`in`: Parcel): Video {
            val id: String? = `in`.readString()
            val title: String? = `in`.readString()
            val shortSynopsis: String? = `in`.readString()
            val synopsis: String? = `in`.readString()
            // The flag is read first, and the second readInt is evaluated only when the flag is
            // nonzero. So a null takes one int and a present value takes two, which matches the
            // writer.
            val yearOfRelease: Int? = if (`in`.readInt() == 0) null else `in`.readInt()
            val seasonNumber: Int? = if (`in`.readInt() == 0) null else `in`.readInt()
            val durationInSeconds: Int? = if (`in`.readInt() == 0) null else `in`.readInt()
            val airDate: String? = `in`.readString()
            // The count serves both as the initial capacity and as the loop bound. With a count of
            // 0 the loop does not run, giving an empty list.
            val videoAssetsSize: Int = `in`.readInt()
            val videoAssets: ArrayList<VideoAssets> = ArrayList(videoAssetsSize)
            for (i in 0 until videoAssetsSize) {
                videoAssets.add(VideoAssets.CREATOR.createFromParcel(`in`))
            }
            val categorisationsSize: Int = `in`.readInt()
            val categorisations: ArrayList<Categorisations> = ArrayList(categorisationsSize)
            for (i in 0 until categorisationsSize) {
                categorisations.add(Categorisations.CREATOR.createFromParcel(`in`))
            }
            val startDateTime: String? = `in`.readString()
            val expiryDateTime: String? = `in`.readString()
            val ratingAdvisory: String? = `in`.readString()
            val downloadSizeBytes: Int? = if (`in`.readInt() == 0) null else `in`.readInt()
            val channelsSize: Int = `in`.readInt()
            val channels: ArrayList<Channels> = ArrayList(channelsSize)
            for (i in 0 until channelsSize) {
                channels.add(Channels.CREATOR.createFromParcel(`in`))
            }
            // The writer only ever writes non-null lists for participants, so for parcels made by
            // writeToParcel the !! does not throw.
            val participants: ArrayList<String> = `in`.createStringArrayList()!!
            // After a nonzero flag, any nonzero int decodes as true and 0 decodes as false.
            val downloadable: Boolean? = if (`in`.readInt() == 0) null else `in`.readInt() != 0
            val adTag: String? = `in`.readString()
            // The nested object is built only when the flag is nonzero, and it consumes exactly
            // the ints and strings that its writeToParcel produced.
            val adRequest: AdRequestModel? = if (`in`.readInt() == 0) null else AdRequestModel.CREATOR.createFromParcel(`in`)
            val displayTitle: String? = `in`.readString()
            val displayItemTitle: String? = `in`.readString()
            val displayItemDetailedTitle: String? = `in`.readString()
            val displayItemDetails: String? = `in`.readString()
            val displayAirdate: String? = `in`.readString()
            val genreGroup: String? = `in`.readString()
            // genres uses the same string-list encoding as participants.
            val genres: ArrayList<String> = `in`.createStringArrayList()!!
            val type: String? = `in`.readString()
            val metaDataSize: Int = `in`.readInt()
            val metaData: ArrayList<MetaData> = ArrayList(metaDataSize)
            for (i in 0 until metaDataSize) {
                metaData.add(MetaData.CREATOR.createFromParcel(`in`))
            }
            val bonusContent: Boolean? = if (`in`.readInt() == 0) null else `in`.readInt() != 0
            val episode: Int? = if (`in`.readInt() == 0) null else `in`.readInt()
            val seasonEpisode: Int? = if (`in`.readInt() == 0) null else `in`.readInt()
            // images and restrictionRating decode by the same flag-then-object pattern as
            // adRequest.
            val images: EpisodeImages? = if(`in`.readInt() == 0) null else EpisodeImages.CREATOR.createFromParcel(`in`)
            val restrictionRating: RestrictionRating? = if(`in`.readInt() == 0) null else RestrictionRating.CREATOR.createFromParcel(`in`)
            val genRef: String? = `in`.readString()
            // The arguments are positional, so their order must match the constructor's parameter
            // order. Many of them are String?, so two swapped strings would still compile yet end
            // up in the wrong fields.
            return Video(id, title, shortSynopsis, synopsis, yearOfRelease, seasonNumber, durationInSeconds, airDate, videoAssets, categorisations, startDateTime, expiryDateTime, ratingAdvisory, downloadSizeBytes, channels, participants, downloadable, adTag, adRequest, displayTitle, displayItemTitle, displayItemDetailedTitle, displayItemDetails, displayAirdate, genreGroup, genres, type, metaData, bonusContent, episode, seasonEpisode, images, restrictionRating, genRef)
        }

        /**
         * Used when a parcel holds an array of Videos. It returns an array of the requested size
         * filled with nulls, for the caller to fill in.
         */
        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

    // Android looks up a static field named CREATOR on the Parcelable class. @JvmField exposes it
    // as a real static field instead of only through the companion's getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = Creator()
    }
}
