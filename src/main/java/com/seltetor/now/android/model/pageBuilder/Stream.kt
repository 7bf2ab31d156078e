/*
 * Holds a Boolean, a type string and a list of Link entries read from JSON. It parcels them in a
 * fixed order: the Boolean as 1 or 0, the type, the list size, then each Link.
 */
package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Stream(
    @param:JsonProperty("active") var id: Boolean = false,
    @param:JsonProperty("type") var type: String? = null,
    @param:JsonProperty("player_url") var playerUrl: ArrayList<Link> = ArrayList()
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            writeInt(if (id) 1 else 0)
            // Parcel.writeString accepts null and readString returns it, so a null type survives
            // the round trip.
            writeString(type)
            writeInt(playerUrl.size)
            playerUrl.forEach { source -> source.writeToParcel(dest, flags) }
        }

    override fun describeContents() = 0


    companion object CREATOR : Parcelable.Creator<Stream> {

        override fun createFromParcel(parcel: Parcel): Stream {
            return with(parcel) {
                val id = readInt() != 0
                val type = readString()
                // The size prefix sets how many Link records are rebuilt. A size of 0 gives an
                // empty list.
                val size = readInt()
                val playerUrl = ArrayList<Link>(size)
                repeat(size) { playerUrl.add(Link.CREATOR.createFromParcel(this@with)) }
                Stream(id, type, playerUrl)
            }
        }

        override fun newArray(size: Int): Array<Stream?> {
            return arrayOfNulls(size)
        }
    }

}
