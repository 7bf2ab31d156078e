/*
 * Holds the metadata of one continue-watching entry, filled from JSON by Jackson and passed
 * between Android components as a Parcelable. Jackson skips unknown JSON keys on read and drops
 * null fields on write. writeToParcel flattens the fields in a fixed order, and the nested Creator
 * reads them back in that same order. Image and channel entries are handed to their own types'
 * parcel code. Any field that is added, removed or reordered must be changed in both methods
 * together.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ContinueWatchingItemMetaData(
    @JsonProperty("id") val id: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("images") val images: List<ContinueWatchingItemImages>,
    @JsonProperty("channel") val channel: List<ContinueWatchingChannelMetaData>,
    @JsonProperty("synopsis") val synopsis: String,
    @JsonProperty("genres") val genres: List<String>,
    @JsonProperty("airDate") val airDate: String,
    @JsonProperty("expiryDate") val expiryDate: String,
    @JsonProperty("season_number") val season_number: Int,
    @JsonProperty("rating_advisory") val rating_advisory: String?,
    @JsonProperty("age_restricted_to_age") val age_restricted_to_age: String?,
    @JsonProperty("episode_title") val episode_title: String?,
    @JsonProperty("episode_number") val episode_number: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(title)
        // Each list is written as its size followed by the elements' own records. With two images
        // this writes 2 and then two image records, so the reader knows to loop exactly twice.
        parcel.writeInt(images.size)
        images.forEach { item ->
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(channel.size)
        channel.forEach { item ->
            item.writeToParcel(parcel, flags)
        }
        parcel.writeString(synopsis)
        parcel.writeStringList(genres)
        parcel.writeString(airDate)
        parcel.writeString(expiryDate)
        parcel.writeInt(season_number)
        // These nullable strings go out as they are, because writeString records a null that
        // readString later returns.
        parcel.writeString(rating_advisory)
        parcel.writeString(age_restricted_to_age)
        parcel.writeString(episode_title)
        parcel.writeInt(episode_number)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ContinueWatchingItemMetaData> {
        override fun createFromParcel(parcel: Parcel): ContinueWatchingItemMetaData {
            // Arguments follow the constructor order, which matches the write order. The non-null
            // strings and the genre list are asserted with !!, so a parcel that does not hold
            // values in these slots throws here.
            return ContinueWatchingItemMetaData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<ContinueWatchingItemImages>().apply {
                    // Reads the count first and then builds that many images with their CREATOR,
                    // consuming exactly what the nested writeToParcel produced.
                    repeat(parcel.readInt()) {
                        add(ContinueWatchingItemImages.CREATOR.createFromParcel(parcel))
                    }
                },
                ArrayList<ContinueWatchingChannelMetaData>().apply {
                    repeat(parcel.readInt()) {
                        add(ContinueWatchingChannelMetaData.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        /**
         * Supplies an array of nulls for the platform to fill when it unparcels arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<ContinueWatchingItemMetaData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on the class, which is where the Android
         * runtime looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContinueWatchingItemMetaData> = Creator()
    }
}
