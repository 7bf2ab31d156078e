/*
 * Holds the body returned for a continue-watching deletion. Every field is optional and defaults
 * to null, so Jackson can build it from a partial body and leave out nulls when writing. It is
 * passed between Android components as a Parcelable, and its writer and Creator must keep the same
 * field order. The nullable status needs an explicit flag because writeInt cannot carry null.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class DeleteContinueWatchingItem(
    @JsonProperty("type") var type: String? = null,
    @JsonProperty("title") var title: String? = null,
    @JsonProperty("status") var status: Int? = null,
    @JsonProperty("detail") var detail: String? = null,
    @JsonProperty("instance") var instance: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        // A presence flag precedes the status value; 0 means null
        val status = this.status
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(detail)
        parcel.writeString(instance)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DeleteContinueWatchingItem> {
        override fun createFromParcel(parcel: Parcel): DeleteContinueWatchingItem {
            return DeleteContinueWatchingItem(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DeleteContinueWatchingItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteContinueWatchingItem> = Creator()
    }
}
