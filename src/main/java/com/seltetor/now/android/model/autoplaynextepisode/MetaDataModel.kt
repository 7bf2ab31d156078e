/*
 * Pairs an optional integer rank with an optional string value, bound to the JSON keys rank and
 * value, and carries them through Android Parcels. writeToParcel writes a flag, then the rank only
 * when it is present, then the string. The private constructor reads them in the same order.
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
data class MetaDataModel(
    @JsonProperty(MetaDataConstants.RANK)
    var rank: Int?= null,
    @JsonProperty(MetaDataConstants.VALUE)
    var value: String? = null
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MetaDataModel> = object : Parcelable.Creator<MetaDataModel> {
            override fun createFromParcel(source: Parcel): MetaDataModel = MetaDataModel(source)
            override fun newArray(size: Int): Array<MetaDataModel?> = arrayOfNulls(size)
        }
    }

    /**
     * The flag is read first. A 0 means rank was null and no int follows, so the next read is the
     * value string. For example, rank 3 writes 1, 3 and then the value.
     */
    private constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else  source.readInt(),
            source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            rank?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(value)
        }
    }

    private object MetaDataConstants {
        const val RANK: String = "rank"
        const val VALUE: String = "value"
    }
}
