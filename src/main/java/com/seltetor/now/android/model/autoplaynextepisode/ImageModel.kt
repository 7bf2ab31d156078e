/*
 * Holds two optional strings bound to the JSON keys MEDIUM and LARGE and carries them through
 * Android Parcels. Jackson skips unknown keys and leaves null properties out of written JSON, and
 * CREATOR rebuilds an instance with the private Parcel constructor.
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
data class ImageModel(
    @JsonProperty(ImageContants.MEDIUM)
    var MEDIUM: String? = null,
    @JsonProperty(ImageContants.LARGE)
    var LARGE: String? = null
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ImageModel> = object : Parcelable.Creator<ImageModel> {
            override fun createFromParcel(source: Parcel): ImageModel = ImageModel(source)
            override fun newArray(size: Int): Array<ImageModel?> = arrayOfNulls(size)
        }
    }

    private constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The write order matches the order the Parcel constructor reads: MEDIUM then LARGE. A
            // null goes through writeString as a null string, so no presence flag is needed here.
            writeString(MEDIUM)
            writeString(LARGE)
        }
    }

    private object ImageContants {
        const val MEDIUM: String = "MEDIUM"
        const val LARGE: String = "LARGE"
    }
}
