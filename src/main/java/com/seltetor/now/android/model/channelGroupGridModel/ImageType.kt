/*
 * Pairs an optional hero and poster image parsed from JSON and passes them through a Parcel. Each
 * one is prefixed by an int flag: 0 means null, and 1 means the nested object's fields follow.
 * Creator reads hero then poster, in the same order writeToParcel writes them.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageType(

   @JsonProperty("hero")
   val hero: Hero?,

   @JsonProperty("poster")
   val poster: Poster?
) : Parcelable {

   override fun describeContents(): Int {
      return 0
   }

   override fun writeToParcel(out: Parcel, flags: Int) {
      if (hero == null) {
         out.writeInt(0)
      } else {
         out.writeInt(1)
         hero.writeToParcel(out, flags)
      }
      if (poster == null) {
         out.writeInt(0)
      } else {
         out.writeInt(1)
         poster.writeToParcel(out, flags)
      }
   }

   class Creator : Parcelable.Creator<ImageType> {
      /**
       * Arguments are evaluated left to right, so the hero flag and fields are read before the
       * poster flag.
       */
      override fun createFromParcel(parcel: Parcel) = ImageType(
            if (parcel.readInt() == 0) null else Hero.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Poster.CREATOR.createFromParcel(parcel)
      )

      override fun newArray(size: Int): Array<ImageType?> {
         return arrayOfNulls(size)
      }
   }

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ImageType> = Creator()
   }
}
