/*
 * Describes an ad request as Gson-mapped fields, most of them nullable, that can also be passed as
 * a Parcel. writeToParcel and the Parcel constructor must keep the same order, and the nullable
 * object and number fields are preceded by an int flag, 0 for null and 1 for present.
 */
package com.seltetor.player.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdRequestDto(

    @SerializedName("s")
    var shares : String? = "",

    @SerializedName("t")
    var tags : List<String>? = listOf(),

    @SerializedName("acp")
    var accountCustomParameters : AcpDto?,

    @JvmField
    @SerializedName("bp")
    var breakpoints : List<Int>? = listOf(),

    @SerializedName("cd")
    var contentDuration : Int? = 0,

    @SerializedName("ci")
    var contentId : String? = "",

    @SerializedName("pulse_host")
    var pulseHost : String? = "",

    @SerializedName("f")
    var flags : List<String>? = listOf(),

    @SerializedName("tt")
    var ticketType : List<String>? = listOf()

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else AcpDto.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) {
            null
        } else {
            // Reads the count, then that many ints. For example, flag 1 and count 2 followed by 30
            // and 60 gives [30, 60].
            List(parcel.readInt()) {
                parcel.readInt()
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
        parcel.writeStringList(tags)
        if (accountCustomParameters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the AcpDto fields straight into this parcel rather than as a nested
            // Parcelable, which matches the inline read.
            accountCustomParameters!!.writeToParcel(parcel, flags)
        }
        if (breakpoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The length comes before the elements so the reader knows how many ints to take.
            parcel.writeInt(breakpoints?.size!!)
            breakpoints?.forEach { bp ->
                parcel.writeInt(bp)
            }
        }
        if (contentDuration == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(contentDuration!!)
        }
        parcel.writeString(contentId)
        parcel.writeString(pulseHost)
        // this.flags is needed because the flags parameter shadows the property.
        parcel.writeStringList(this.flags)
        parcel.writeStringList(ticketType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdRequestDto> {
        override fun createFromParcel(parcel: Parcel): AdRequestDto {
            return AdRequestDto(parcel)
        }

        override fun newArray(size: Int): Array<AdRequestDto?> {
            return arrayOfNulls(size)
        }
    }

}
