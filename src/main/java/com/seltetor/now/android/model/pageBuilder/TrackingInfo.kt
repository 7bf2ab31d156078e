/*
 * Holds optional column and row numbers from JSON. It parcels each one as a 0/1 presence flag
 * followed by the value when present, and createFromParcel reads them back in the same order.
 */
package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TrackingInfo(
    @param:JsonProperty("column") var column: Int? = null,
    @param:JsonProperty("row") var row: Int? = null
) : Parcelable {
    /**
     * Example: column = 2 and row = null write 1, 2, 0. Reading that back gives flag 1 and value 2
     * for column, then flag 0, which leaves row null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            if (column == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(column!!)
            }
            if (row == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(row!!)
            }


        }

    override fun describeContents() = 0


    companion object CREATOR : Parcelable.Creator<TrackingInfo> {

        override fun createFromParcel(parcel: Parcel): TrackingInfo {
            return with(parcel) {
                // Column is read before row, matching the write order. Swapping these arguments
                // would swap the two values.
                TrackingInfo(
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<TrackingInfo?> {
            return arrayOfNulls(size)
        }

    }

}
