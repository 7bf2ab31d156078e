/*
 * Holds an optional column and row position that Jackson maps from JSON, ignoring unknown keys and
 * leaving out null values. The object can also travel as a Parcel. A primitive Int slot cannot
 * hold null, so writeToParcel puts a presence flag before each value. The nested Creator must read
 * flags and values in exactly the same order.
 */
package com.seltetor.now.android.model.autoplaynextepisode

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Row and column position used for tracking.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TrackingInfoModel(
    @param:JsonProperty("column")
    var column: Int? = null,

    @param:JsonProperty("row")
    var row: Int? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag
        val column = this.column
        // A null field takes one int (0), and a set field takes two (1, value). For example,
        // column 3 with row null writes 1, 3, 0.
        if (column == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(column)
        }
        val row = this.row
        if (row == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(row)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Holds methods needed to create/read the model from a [android.os.Parcelable] object.
     *
     */
    class Creator : Parcelable.Creator<TrackingInfoModel> {

        override fun createFromParcel(parcel: Parcel): TrackingInfoModel {
            // Kotlin evaluates each flag read before its value read, and the arguments in order.
            // So the ints 1, 3, 0 rebuild column 3 and row null, and the Parcel position ends just
            // after the row flag.
            return TrackingInfoModel(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(i: Int): Array<TrackingInfoModel?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingInfoModel> = Creator()
    }

}
