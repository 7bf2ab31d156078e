/*
 * Holds the data needed to start the next episode automatically. Jackson maps it from JSON keys,
 * and it moves between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel walk the same field order, and the nested ad request is written and
 * read inline at the end.
 */
package com.seltetor.now.android.model.autoplaynextepisode

import android.os.Parcel
import android.os.Parcelable
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AutoPlayNextEpisodeModel(
    @JsonProperty("id") val id: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("season") val season: Int,
    @JsonProperty("episode") val episode: Int,
    @JsonProperty("episode_title") val episodeTitle: String,
    @JsonProperty("stream_url") val streamUrl: String,
    @JsonProperty("ad_request") val adRequest: AdRequestModel
) : Parcelable {

    /**
     * Writes fields in constructor order. The reader relies on this exact sequence, so adding or
     * reordering a field here needs the same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(season)
        parcel.writeInt(episode)
        parcel.writeString(episodeTitle)
        parcel.writeString(streamUrl)
        adRequest.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoPlayNextEpisodeModel> {
        override fun createFromParcel(parcel: Parcel): AutoPlayNextEpisodeModel {
            // Kotlin evaluates these arguments left to right, so each read consumes the parcel in
            // the order written. A null string hits the !! and throws.
            return AutoPlayNextEpisodeModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                AdRequestModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AutoPlayNextEpisodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
