/*
 * Models one resume entry with its progress figures and related links, mapped from JSON by Jackson
 * and carried between Android components as a Parcelable. writeToParcel writes the scalar fields
 * in a fixed order, then hands each link to that link's own writeToParcel. The Creator reads the
 * same sequence back and rebuilds the links through ContinueWatchingItemRelatedLink.CREATOR. A new
 * field has to go at the same position on both sides, or every later read shifts.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ContinueWatchingItem(
        @JsonProperty("id") var id: String,
        @JsonProperty("type") var type: String,
        @JsonProperty("title") var title: String,
        @JsonProperty("resume_state") var resumeState: String,
        @JsonProperty("resume_video_id") var resumeVideoId: String,
        @JsonProperty("resume_remaining_mins") var resumeRemainingMins: Int,
        @JsonProperty("resume_progress_percentage") var resumeProgressPercentage: Int,
        @JsonProperty("links") var continueWatchingItemRelatedLink: MutableList<ContinueWatchingItemRelatedLink>
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The same flags value is passed to each link, so the nested writes see the flags the caller
     * gave.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(type)
        writeString(title)
        writeString(resumeState)
        writeString(resumeVideoId)
        writeInt(resumeRemainingMins)
        writeInt(resumeProgressPercentage)
        // Links are written as a count followed by each link's own parcel data
        writeInt(continueWatchingItemRelatedLink.size)
        for (link in continueWatchingItemRelatedLink) {
            link.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContinueWatchingItem> = ContinueWatchingItem.Creator()
    }

    class Creator : Parcelable.Creator<ContinueWatchingItem> {
        override fun createFromParcel(source: Parcel): ContinueWatchingItem {
            val id = source.readString()
            val type = source.readString()
            val title = source.readString()
            val resumeState = source.readString()
            val resumeVideoId = source.readString()
            val resumeRemainingMins = source.readInt()
            val resumeProgressPercentage = source.readInt()
            // The count written before the links sets how many link reads follow. A count of 2
            // runs createFromParcel twice on the following link blocks. A count of 0 skips the
            // loop and gives the item an empty list.
            val size = source.readInt()
            val links = ArrayList<ContinueWatchingItemRelatedLink>(size)
            for (i in 0 until size) {
                links.add(ContinueWatchingItemRelatedLink.CREATOR.createFromParcel(source))
            }
            // The string reads above do not check for null. A null value only throws here, from
            // !!, after the whole record has been consumed.
            return ContinueWatchingItem(id!!, type!!, title!!, resumeState!!, resumeVideoId!!,
                    resumeRemainingMins, resumeProgressPercentage, links)
        }

        override fun newArray(size: Int): Array<ContinueWatchingItem?> = arrayOfNulls(size)
    }
}
