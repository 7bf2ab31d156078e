/*
 * Maps a JSON object with URN-style keys onto five string lists, and lets the result travel
 * between Android components as a Parcelable. Jackson fills the constructor through the
 * JsonProperty names and skips unknown keys. writeToParcel writes the five lists in a fixed order,
 * and Creator.createFromParcel reads them back in that same order, so the two must change
 * together.
 */
package com.seltetor.now.android.pojos

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdditionalUserInfoModel
(
        @JsonProperty("urn:cv:dstvnow:user:packages") var userPackages : List<String>,
        @JsonProperty("urn:cv:dstvnow:user:connect_id") var userConnectId : List<String>,
        @JsonProperty("urn:cv:dstvnow:user:country") var userCountry : List<String>,
        @JsonProperty("urn:cv:dstvnow:user:roles") var userRoles : List<String>,
        @JsonProperty("urn:cv:dstvnow:user:playbackcapabilities") var userPlaybackCapabilities : List<String>)
    : Parcelable
{
    class Creator : Parcelable.Creator<AdditionalUserInfoModel> {
        override fun createFromParcel(
            parcel: Parcel
        ): AdditionalUserInfoModel {
            // Arguments are read in the order writeToParcel wrote them; each !! throws if the list
            // at that position comes back null.
            return AdditionalUserInfoModel(
                    parcel.createStringArrayList()!!,
                    parcel.createStringArrayList()!!,
                    parcel.createStringArrayList()!!,
                    parcel.createStringArrayList()!!,
                    parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<AdditionalUserInfoModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(userPackages)
        out.writeStringList(userConnectId)
        out.writeStringList(userCountry)
        out.writeStringList(userRoles)
        out.writeStringList(userPlaybackCapabilities)
    }

    // The Android Parcelable contract looks up a static CREATOR field, which @JvmField exposes
    // directly without a getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalUserInfoModel> = Creator()
    }
}
