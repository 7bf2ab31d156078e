/*
 * Groups the optional image sets of an episode under the JSON keys billboard-1x1, hero, play-image
 * and poster, and moves them through a Parcel. Each image is written as an int flag: 0 stands for
 * null, and 1 is followed by that image's own fields. Creator reads the four flags back in the
 * same order.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class EpisodeImages(

	@JsonProperty("billboard-1x1")
	val billboard: Billboard?,

	@JsonProperty("hero")
	val hero: Hero?,

	@JsonProperty("play-image")
	val playImage: PlayImageType?,

	@JsonProperty("poster")
	val poster: Poster?
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The order billboard, hero, playImage, poster is part of the parcel layout. Reordering here
	 * without the same change in Creator shifts every later read.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		if (billboard == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			billboard.writeToParcel(out, flags)
		}
		if (hero == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			hero.writeToParcel(out, flags)
		}

		if (playImage == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			playImage.writeToParcel(out, flags)
		}
		if (poster == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			poster.writeToParcel(out, flags)
		}
	}

	class Creator : Parcelable.Creator<EpisodeImages> {
		override fun createFromParcel(parcel: Parcel) = EpisodeImages(
				if (parcel.readInt() == 0) null else Billboard.CREATOR.createFromParcel(parcel),
				if (parcel.readInt() == 0) null else Hero.CREATOR.createFromParcel(parcel),
				if (parcel.readInt() == 0) null else PlayImageType.CREATOR.createFromParcel(parcel),
				if (parcel.readInt() == 0) null else Poster.CREATOR.createFromParcel(parcel)
		)

		override fun newArray(size: Int): Array<EpisodeImages?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<EpisodeImages> = Creator()
	}

}
