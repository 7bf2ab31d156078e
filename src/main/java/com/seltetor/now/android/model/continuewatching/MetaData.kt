/*
 * Pairs an optional integer rank with a string value, parsed from JSON and stored in a Parcel.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class MetaData (

	@JsonProperty("rank") val rank : Int? = null,
	@JsonProperty("value") val value : String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaData> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel has no nullable int, so rank gets a flag: rank 5 with value "x" writes 1, 5, "x",
        // while a null rank writes just 0 and then the string.
        if (rank == null) {
            dest!!.writeInt(0)
        } else {
            dest!!.writeInt(1)
            dest!!.writeInt(rank!!)
        }
        dest!!.writeString(value)
    }

    class Creator : Parcelable.Creator<MetaData> {
        override fun createFromParcel(source: Parcel?): MetaData {
            // The second readInt runs only when the flag is 1, so a null rank consumes one int
            // before the value string is read.
            return MetaData(
                if (source!!.readInt() == 0) null else source!!.readInt(),source!!.readString())
        }

        override fun newArray(size: Int): Array<MetaData?> {
            return arrayOfNulls(size)
        }

    }
}
