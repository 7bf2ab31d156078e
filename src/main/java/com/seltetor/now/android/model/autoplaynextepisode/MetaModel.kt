/*
 * Wraps one optional nested TrackingInfoModel bound to the JSON key trackingInfo and carries it
 * through Android Parcels. The property defaults to a fresh nested model but can be set to null.
 * writeToParcel then writes a 0 flag, or otherwise a 1 followed by the nested model's parcel data.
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
data class MetaModel(
        @JsonProperty(MetaConstants.TRACKING_INFO)
        var trackingInfoModel: TrackingInfoModel? = TrackingInfoModel()
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MetaModel> = object : Parcelable.Creator<MetaModel> {
            override fun createFromParcel(source: Parcel): MetaModel = MetaModel(source)
            override fun newArray(size: Int): Array<MetaModel?> = arrayOfNulls(size)
        }
    }

    /**
     * A 0 flag restores null rather than the default nested model, because the default applies
     * only when the argument is omitted.
     */
    private constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else TrackingInfoModel.CREATOR.createFromParcel(source)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            trackingInfoModel?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
        }
    }

    private object MetaConstants {
        const val TRACKING_INFO: String = "trackingInfo"
    }
}
