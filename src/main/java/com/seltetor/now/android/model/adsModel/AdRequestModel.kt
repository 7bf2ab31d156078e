/*
 * Holds an ad request's settings, which Jackson reads from short JSON keys. The "f" key also
 * accepts a single string in place of an array. The class embeds an AcpModel and makes the whole
 * request Parcelable. writeToParcel writes strings and string lists directly. The nullable
 * AcpModel, breakpoint list and duration each get a 0 or 1 presence marker ahead of their data.
 * The private constructor reads everything back in the same order.
 */
package com.seltetor.now.android.model.adsModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * File: AdRequestModel.kt
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AdRequestModel(@JsonProperty("s") var shares: String? = "",
                          @JsonProperty("t") var tags: List<String>? = emptyList(),
                          @JsonProperty("acp") var accountCustomParameters: AcpModel?,
                          @JvmField @JsonProperty("bp") var breakpoints: List<Int>? = emptyList(),
                          @JsonProperty("cd") var contentDuration: Int? = 0,
                          @JsonProperty("ci") var contentId: String? = "",
                          @JsonProperty("pulse_host") var pulseHost: String? = "",
                          @JsonFormat(with = arrayOf(JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY))
                          @JsonProperty("f") var flags: List<String>? = emptyList(),
                          @JsonProperty("tt") var ticketType: List<String>? = emptyList()) : Parcelable {

    /**
     * Each readInt() == 0 test uses up a presence marker before any data is read, so changing the
     * order here or in writeToParcel corrupts every field after it.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else AcpModel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ArrayList<Int>().apply {
                // The element count follows the marker and tells the loop how many ints to read.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(parcel.readInt())
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shares)
        // writeStringList records a null list as -1, which createStringArrayList turns back into
        // null.
        parcel.writeStringList(tags)
        if (accountCustomParameters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // AcpModel writes its strings inline with no class name, so the reader calls
            // AcpModel.CREATOR directly.
            accountCustomParameters!!.writeToParcel(parcel, flags)
        }
        if (breakpoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The length goes ahead of the elements, so breakpoints [5, 30] are written as 1, 2,
            // 5, 30, while a null list is a lone 0.
            val length = breakpoints!!.size
            parcel.writeInt(length)
            for (i in 0 until length) {
                parcel.writeInt(breakpoints!![i])
            }
        }
        // A null duration is written as just 0, and a duration of 0 as 1, 0, so null and zero stay
        // distinct.
        if (contentDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contentDuration!!)
        }
        parcel.writeString(contentId)
        parcel.writeString(pulseHost)
        // this.flags is needed because the flags parameter of this method shadows the property.
        parcel.writeStringList(this.flags)
        parcel.writeStringList(ticketType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AdRequestModel> {
        override fun createFromParcel(parcel: Parcel): AdRequestModel {
            return AdRequestModel(parcel)
        }

        override fun newArray(size: Int): Array<AdRequestModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AdRequestModel> = Creator()
    }
}
