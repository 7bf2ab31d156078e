/*
 * Holds the three image groups of a continue-watching entry, read from JSON by Jackson and passed
 * between Android components as a Parcelable. writeToParcel writes each group as an int presence
 * flag followed by that group's own parcel data. Creator.createFromParcel reads the flags and
 * bodies back in the same order, so both sides must change together.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Images (

	@JsonProperty("NowWeb") val NowWeb : NowWeb? = NowWeb(),
	@JsonProperty("NowApp") val NowApp : NowApp? = NowApp(),
	@JsonProperty("logos") val logos : Logos? = Logos()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Images> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable group is prefixed with 0 when absent or 1 before its body, so the reader
        // knows whether a body follows.
        if (NowWeb == null) {
            dest!!.writeInt(0)
        } else {
            dest!!.writeInt(1)
            NowWeb!!.writeToParcel(dest, flags)
        }
        if (NowApp == null) {
            dest!!.writeInt(0)
        } else {
            dest!!.writeInt(1)
            NowApp!!.writeToParcel(dest!!, flags)
        }
        if (logos == null) {
            dest!!.writeInt(0)
        } else {
            dest!!.writeInt(1)
            logos!!.writeToParcel(dest!!, flags)
        }
    }

    class Creator : Parcelable.Creator<Images> {
        override fun createFromParcel(source: Parcel?): Images {
            return Images(
                if (source!!.readInt() == 0) null else NowWeb.CREATOR?.createFromParcel(source),
                if (source.readInt() == 0) null else NowApp.CREATOR?.createFromParcel(source),
                if (source.readInt() == 0) null else Logos.CREATOR?.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<Images?> {
            return arrayOfNulls(size)
        }

    }
}
