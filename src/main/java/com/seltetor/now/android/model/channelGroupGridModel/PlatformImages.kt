/*
 * Groups three optional nested image models parsed from the JSON keys logos, NowApp and NowWeb,
 * and parcels them by delegating to each child's own writeToParcel. Each child is preceded by an
 * int flag, 1 when present and 0 when null, and createFromParcel reads flags and children back in
 * the same order. Each child reader must consume exactly what its writer produced, or every later
 * read is shifted.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PlatformImages (
	@JsonProperty("logos") val logos : Logos?,
	@JsonProperty("NowApp") val nowApp : NowApp?,
	@JsonProperty("NowWeb") val nowWeb : NowWeb?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: with nowApp null the stream is 1, the logos data, 0, 1, then nowWeb's four strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (logos == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            logos.writeToParcel(out, flags)
        }

        if (nowApp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            nowApp.writeToParcel(out, flags)
        }

        if (nowWeb == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            nowWeb.writeToParcel(out, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PlatformImages> = Creator()
    }

    class Creator : Parcelable.Creator<PlatformImages> {
        override fun createFromParcel(parcel: Parcel): PlatformImages {
            // Any nonzero flag counts as present, and the child is read only then, so a null child
            // takes up just its flag.
            val hasLogos = parcel.readInt() != 0;
            val logos = if (hasLogos) Logos.CREATOR.createFromParcel(parcel) else null
            val hasNowApp = parcel.readInt() != 0
            val nowApp = if (hasNowApp) NowApp.CREATOR.createFromParcel(parcel) else null
            val hasNowWeb = parcel.readInt() != 0
            val nowWeb = if (hasNowWeb) NowWeb.CREATOR.createFromParcel(parcel) else null
            return PlatformImages(logos, nowApp, nowWeb)
        }

        override fun newArray(size: Int): Array<PlatformImages?> {
            return arrayOfNulls(size)
        }
    }
}
