/*
 * Models one continue-watching entry: catalogue data, availability window strings and nested
 * program, video, package and preference objects. It converts the entry to and from JSON and an
 * Android Parcel. Strings go straight into the parcel because writeString accepts null, while each
 * nested object is written as an int flag (0 absent, 1 present) followed by its own writeToParcel
 * output. createFromParcel must read fields in exactly the order writeToParcel wrote them, and
 * Kotlin's left-to-right evaluation of constructor arguments keeps the reads in step.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.seltetor.now.android.model.channelGroupGridModel.VideoPackage
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped on reading, and null properties are left out on writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Items (

	@JsonProperty("id") val id : String? = null,
	@JsonProperty("catalogueName") val catalogueName : String? = null,
	@JsonProperty("videoPackage") val videoPackage : VideoPackage? = VideoPackage(),
	@JsonProperty("earliestStartDateTime") val earliestStartDateTime : String? = null,
	@JsonProperty("earliestExpiryDateTime") val earliestExpiryDateTime : String? = null,
	@JsonProperty("latestStartDateTime") val latestStartDateTime : String? = null,
	@JsonProperty("latestExpiryDateTime") val latestExpiryDateTime : String? = null,
	@JsonProperty("program") val program : Program? = null,
	@JsonProperty("video") val video : Video? = null,
	@JsonProperty("moreInfoEndpoint") val moreInfoEndpoint : String? = null,
	@JsonProperty("preferences") val preferences : Preferences? = Preferences()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Items> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest!!.writeString(id)
        dest!!.writeString(catalogueName)
        // The presence flag is written before the nested body; adding, removing or reordering a
        // field here without the same change in Creator shifts every later read.
        if (videoPackage == null) {
            dest!!.writeInt(0)
        } else {
            dest!!.writeInt(1)
            videoPackage!!.writeToParcel(dest, flags)
        }
        dest!!.writeString(earliestStartDateTime)
        dest!!.writeString(earliestExpiryDateTime)
        dest!!.writeString(latestStartDateTime)
        dest!!.writeString(latestExpiryDateTime)
        if (program == null) {
            dest!!.writeInt(0)
        } else {
            dest!!.writeInt(1)
            program!!.writeToParcel(dest!!, flags)
        }
        if (video == null) {
            dest!!.writeInt(0)
        } else {
            dest!!.writeInt(1)
            video!!.writeToParcel(dest!!, flags)
        }
        dest!!.writeString(moreInfoEndpoint)
        if (preferences == null) {
            dest!!.writeInt(0)
        } else {
            dest!!.writeInt(1)
            preferences!!.writeToParcel(dest!!, flags)
        }

    }

    class Creator : Parcelable.Creator<Items> {
        override fun createFromParcel(source: Parcel?): Items {
            // Arguments map positionally to the constructor, so a flag of 1 read for videoPackage
            // makes the next reads belong to the VideoPackage body before the date strings follow.
            return Items(
                source!!.readString(),
                source.readString(),
                if (source.readInt() == 0) null else VideoPackage.CREATOR?.createFromParcel(source),
                source!!.readString(),
                source!!.readString(),
                source!!.readString(),
                source!!.readString(),
                if (source.readInt() == 0) null else Program.CREATOR?.createFromParcel(source),
                if (source.readInt() == 0) null else Video.CREATOR?.createFromParcel(source),
                source!!.readString(),
                if (source.readInt() == 0) null else Preferences.CREATOR?.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<Items?> {
            return arrayOfNulls(size)
        }

    }
}
