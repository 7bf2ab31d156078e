/*
 * Holds one link record (relation names, method and href) that Jackson fills from JSON and Android
 * can pass as a Parcelable. writeToParcel and the Creator have to keep the same field order: the
 * rel list, then method, then href.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped. Null properties are left out when this object is serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ContinueWatchingChannelMetaData(
        @JsonProperty("rel") val rel: MutableList<String>,
        @JsonProperty("method") val method: String,
        @JsonProperty("href") val href: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(rel)
        writeString(method)
        writeString(href)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContinueWatchingChannelMetaData> = ContinueWatchingChannelMetaData.Creator()
    }

    class Creator : Parcelable.Creator<ContinueWatchingChannelMetaData> {
        /**
         * Reads the fields back in write order. Each !! throws if the parcel yields null, so no
         * object is built with a missing field.
         */
        override fun createFromParcel(source: Parcel): ContinueWatchingChannelMetaData = ContinueWatchingChannelMetaData(
                source.createStringArrayList()!!,
                source.readString()!!,
                source.readString()!!
        )

        override fun newArray(size: Int): Array<ContinueWatchingChannelMetaData?> = arrayOfNulls(size)
    }
}
