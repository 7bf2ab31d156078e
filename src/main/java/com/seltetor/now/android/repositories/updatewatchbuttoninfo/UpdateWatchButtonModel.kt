/*
 * Holds the watch-button resume state and video id, filled from JSON by Jackson through the
 * snake_case keys and passed between Android components as a Parcelable. The object is written to
 * a parcel with writeToParcel and rebuilt by CREATOR, and both must handle the two strings in the
 * same order.
 */
package com.seltetor.now.android.repositories.updatewatchbuttoninfo

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UpdateWatchButtonModel(
        @JsonProperty("resume_state") val resumeState: String,
        @JsonProperty("resume_video_id") val resumeVideoId: String) : Parcelable {


    /**
     * Returns 0 because the parcel carries only two strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, state then video id, must match the read order in createFromParcel, or the
     * values come back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(resumeState)
        dest.writeString(resumeVideoId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateWatchButtonModel> = object : Parcelable.Creator<UpdateWatchButtonModel> {
            override fun createFromParcel(source: Parcel): UpdateWatchButtonModel {
                // The first read is the state and the second is the video id; `!!` throws if
                // either string comes back null from the parcel.
                return UpdateWatchButtonModel(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<UpdateWatchButtonModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
