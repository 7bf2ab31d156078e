/*
 * Groups three optional nested models, bound to the JSON keys poster, play-image and hero, and
 * carries them through Android Parcels. Each property defaults to a fresh nested model but may
 * still be set to null. For each property, writeToParcel writes an int flag (1 if present, 0 if
 * null), followed by the nested model's own parcel data when present. The private constructor
 * reads each flag and its data back in the same order.
 */
package com.seltetor.now.android.model.autoplaynextepisode

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
JsonProperty names are the JSON keys; keep them as they are
if you decide to change class member names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ImagesModel(
    @JsonProperty(ImagesConstants.POSTER)
    var posterModel: PosterModel? = PosterModel(),
    @JsonProperty(ImagesConstants.PLAY_IMAGE)
    var playImageModel: PlayImageModel? = PlayImageModel(),
    @JsonProperty(ImagesConstants.HERO)
    var heroModel: HeroModel? = HeroModel()
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ImagesModel> = object : Parcelable.Creator<ImagesModel> {
            override fun createFromParcel(source: Parcel): ImagesModel = ImagesModel(source)
            override fun newArray(size: Int): Array<ImagesModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Each readInt consumes one presence flag. A 0 yields null and skips the nested read, so a
     * null written by writeToParcel reads back as null and not as the default nested model.
     */
    private constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else PosterModel.CREATOR.createFromParcel(source),
            if (source.readInt() == 0) null else PlayImageModel.CREATOR.createFromParcel(source),
            if (source.readInt() == 0) null else HeroModel.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            posterModel?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            playImageModel?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            heroModel?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
        }
    }

    private object ImagesConstants {
        const val POSTER: String = "poster"
        const val PLAY_IMAGE: String = "play-image"
        const val HERO: String = "hero"
    }
}
