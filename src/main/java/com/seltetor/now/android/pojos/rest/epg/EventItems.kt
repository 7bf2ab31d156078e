/*
 * Wraps a single AdRequestModel, bound from the "ad_request" JSON key, so it can be carried in a
 * Parcel. ChannelEventDto writes each item by calling writeToParcel directly, and the ad request
 * inside is written with writeParcelable.
 */
package com.seltetor.now.android.pojos.rest.epg

import android.os.Parcel
import android.os.Parcelable
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class EventItems(
        @JsonProperty("ad_request")
        var adRequest: AdRequestModel

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable also records the object's class, which readParcelable in CREATOR needs
        // to rebuild it.
        out.writeParcelable(adRequest,flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventItems> = object : Parcelable.Creator<EventItems> {
            // The !! makes a parcel that holds null in this slot throw on read, because adRequest
            // cannot be null.
            override fun createFromParcel(parcel: Parcel): EventItems {
                return EventItems(
                        adRequest = parcel.readParcelable(EventItems::class.java.classLoader)!!,

                        )
            }

            override fun newArray(size: Int): Array<EventItems?> {
                return arrayOfNulls(size)
            }
        }
    }
}
