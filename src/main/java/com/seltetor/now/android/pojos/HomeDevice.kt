/*
 * Carries a device's proximity state and anchor details parsed from JSON, and can be copied
 * through an Android Parcel. Every field is optional and defaults to null, so a partial JSON
 * object still deserializes, and NON_NULL leaves nulls out when serializing. writeToParcel writes
 * the nullable Boolean first, then the eight strings. Creator.createFromParcel reads them in the
 * same order, so adding or reordering a field means changing both.
 */
package com.seltetor.now.android.pojos

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class HomeDevice(@JsonProperty("inside_proximity") var proximityStatus : Boolean? = null,
                 @JsonProperty("proximity_status") var proximityStatusText : String? = null,
                 @JsonProperty("ip") var ip : String? = null,
                 @JsonProperty("anchor_device_type") var anchorDeviceType : String? = null,
                 @JsonProperty("anchor_device_id") var anchorDeviceId : String? = null,
                 @JsonProperty("anchor_ip") var anchorIp : String? = null,
                 @JsonProperty("anchor_last_heartbeat") var anchorLastHeartBeat : String? = null,
                 @JsonProperty("proximity_status_code") var proximityStatusCode : String? = null,
                 @JsonProperty("proximity_status_description") var proximityStatusDescription : String? = null) : Parcelable
{
    class Creator : Parcelable.Creator<HomeDevice> {
        override fun createFromParcel(parcel: Parcel): HomeDevice {
            return HomeDevice(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HomeDevice?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null flag is written alone; otherwise a presence marker is followed by the value
        val proximityStatus = proximityStatus
        if (proximityStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (proximityStatus) 1 else 0)
        }
        // The strings follow in constructor order; writeString accepts null, and readString
        // returns it as null.
        out.writeString(proximityStatusText)
        out.writeString(ip)
        out.writeString(anchorDeviceType)
        out.writeString(anchorDeviceId)
        out.writeString(anchorIp)
        out.writeString(anchorLastHeartBeat)
        out.writeString(proximityStatusCode)
        out.writeString(proximityStatusDescription)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeDevice> = Creator()
    }
}
