/*
 * Represents one grid entry parsed from JSON: seven nullable strings, including the id, catalogue
 * name, four expiry and start strings and an endpoint, plus four optional nested objects.
 * writeToParcel and Creator.createFromParcel form one sequential format: the seven strings first,
 * then, for each of preferences, program, video and videoPackage, an int flag followed, when it is
 * 1, by that object's own parcelled fields. Adding or reordering a property requires editing both
 * methods in step, since a Parcel holds no field names.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChannelGridItem (
        @JsonProperty("catalogueName")
        val catalogueName: String?,
        @JsonProperty("earliestExpiryDateTime")
        val earliestExpiryDateTime: String?,
        @JsonProperty("earliestStartDateTime")
        val earliestStartDateTime: String?,
        @JsonProperty("id")
        val id: String?,
        @JsonProperty("latestExpiryDateTime")
        val latestExpiryDateTime: String?,
        @JsonProperty("latestStartDateTime")
        val latestStartDateTime: String?,
        @JsonProperty("moreInfoEndpoint")
        val moreInfoEndpoint: String?,
        @JsonProperty("preferences")
        val preferences: Preferences?,
        @JsonProperty("program")
        val program: Program?,
        @JsonProperty("video")
        val video: Video?,
        @JsonProperty("videoPackage")
        val videoPackage: VideoPackage?
                           ) : Parcelable{
    override fun describeContents() = 0

    /**
     * Example layout for an item with only program set: seven strings, then 0, then 1 and the
     * program's fields, then 0, then 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(catalogueName)
        out.writeString(earliestExpiryDateTime)
        out.writeString(earliestStartDateTime)
        out.writeString(id)
        out.writeString(latestExpiryDateTime)
        out.writeString(latestStartDateTime)
        out.writeString(moreInfoEndpoint)
        // Because preferences is a val, the null check lets Kotlin smart-cast it to non-null
        // inside the else branch; the same holds for the three blocks below.
        if(preferences == null) out.writeInt(0) else {
            out.writeInt(1)
            preferences.writeToParcel(out, flags)
        }
        if(program == null) out.writeInt(0) else {
            out.writeInt(1)
            program.writeToParcel(out, flags)
        }
        if(video == null) out.writeInt(0) else {
            out.writeInt(1)
            video.writeToParcel(out, flags)
        }
        if(videoPackage == null) out.writeInt(0) else {
            out.writeInt(1)
            videoPackage.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<ChannelGridItem> {
        override fun createFromParcel(parcel: Parcel): ChannelGridItem {
            // Each flag is read immediately before its object, so a nested CREATOR that consumed
            // more or less than its writeToParcel wrote would shift every later read.
            return ChannelGridItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt()==0) null else Preferences.CREATOR.createFromParcel(parcel),
                    if(parcel.readInt()==0) null else Program.CREATOR.createFromParcel(parcel),
                    if(parcel.readInt()==0) null else Video.CREATOR.createFromParcel(parcel),
                    if(parcel.readInt()==0) null else VideoPackage.CREATOR.createFromParcel(parcel)
                                  )
        }

        override fun newArray(size: Int): Array<ChannelGridItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelGridItem> = Creator()
    }
}
