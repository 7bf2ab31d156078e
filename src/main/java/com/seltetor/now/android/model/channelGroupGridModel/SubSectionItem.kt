/*
 * Holds one sub-section entry read from JSON by Jackson, with unknown keys ignored, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel writes endpoint, the
 * active flag and name in that order, and Creator.createFromParcel reads them back in the same
 * order, so the two must always change together.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SubSectionItem(@JsonProperty("endpoint")
                               val endpoint: String?,
                          @JsonProperty("isActive")
                               val isActive: Boolean,
                          @JsonProperty("name")
                               val name: String?) : Parcelable {
    /**
     * Returns 0 because no special objects such as file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(endpoint)
        // The flag is stored as an int, 1 for true and 0 for false; on reading, any non-zero value
        // becomes true.
        out.writeInt(if (isActive) 1 else  0)
        out.writeString(name)
    }

    companion object {
        /**
         * Android looks up this static CREATOR field by name when unparcelling, which is why
         * JvmField exposes it as a plain Java field.
         */
        @JvmField val CREATOR: Parcelable.Creator<SubSectionItem> = Creator()
    }

    class Creator : Parcelable.Creator<SubSectionItem> {
        override fun newArray(size: Int): Array<SubSectionItem?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): SubSectionItem {
            return SubSectionItem(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString()
            )
        }
    }
}
