/*
 * Wraps the list found under the JSON "events" key and parcels it as a count followed by each
 * EventInfo written inline. Creator reads the count and then that many EventInfo records through
 * EventInfo.CREATOR, so the event order is kept across the parcel.
 */
package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ItemsEventInfoRoot(
    @JsonProperty("events")
    var events: ArrayList<EventInfo> = arrayListOf()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes only 0, and reading it back yields an empty events list.
        parcel.writeInt(events.size)
        for (item in events) {
            item.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<ItemsEventInfoRoot> {
        override fun createFromParcel(parcel: Parcel): ItemsEventInfoRoot {
            val eventsSize = parcel.readInt()
            // Each EventInfo read must consume exactly what its writeToParcel wrote, or every
            // later event is read from the wrong position.
            val events: ArrayList<EventInfo> = ArrayList(eventsSize)
            var index = 0
            while (index < eventsSize) {
                events.add(EventInfo.CREATOR.createFromParcel(parcel))
                index++
            }

            return ItemsEventInfoRoot(events)
        }

        override fun newArray(size: Int): Array<ItemsEventInfoRoot?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemsEventInfoRoot> = Creator()
    }

}
