/*
 * Carries one program entry from JSON into an Android Parcel and back. Jackson fills the
 * constructor from named JSON fields. writeToParcel flattens every field in a fixed order, and the
 * private Program(Parcel) function reads the fields back in that same order through CREATOR.
 * Nullable nested lists and objects are preceded by a 0 or 1 presence flag.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Fields in the JSON that have no matching property are skipped, so they do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Program(
        @JsonProperty("categorisations") val categorisations: List<Categorisation>?,
        @JsonProperty("channels") val channels: List<Channel>?,
        @JsonProperty("genreGroup") val genreGroup: String?,
        @JsonProperty("genres") val genres: List<String>?,
        @JsonProperty("hasSeasons") val hasSeasons: Boolean,
        @JsonProperty("id") val id: String?,
        @JsonProperty("images") val images: ImageType?,
        @JsonProperty("seasons") val seasons: List<Season>?,
        @JsonProperty("title") val title: String?,
        @JsonProperty("type") val type: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A null list writes only 0. Otherwise it writes 1, then the size, then each element, so a
        // list of two writes 1, 2 and two element blocks.
        if (categorisations == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(categorisations.size)

            // Each element appends its own fields to the same parcel, so the element order here
            // must match the CREATOR reads.
            categorisations.forEach { it.writeToParcel(dest, flags) }
        }

        if (channels == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(channels.size)

            channels.forEach { it.writeToParcel(dest, flags) }
        }

        writeString(genreGroup)

        writeStringList(genres)

        // Stored as 1 or 0, and the reader turns any nonzero value back into true.
        writeInt(if (hasSeasons) 1 else 0)

        writeString(id)

        if (images == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // A single object needs no size, only the presence flag.
            images.writeToParcel(dest, flags)
        }

        if (seasons == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(seasons.size)

            seasons.forEach { it.writeToParcel(dest, flags) }
        }

        writeString(title)

        writeString(type)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Exposed as a static Java field because the Android framework looks up CREATOR on
         * Parcelable classes.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Program> = object : Parcelable.Creator<Program> {
            override fun createFromParcel(source: Parcel): Program = Program(source)
            override fun newArray(size: Int): Array<Program?> = arrayOfNulls(size)
        }
    }
}
/**
 * Acts as a parcel constructor. Every read must match writeToParcel in order and type, or all
 * later fields shift and get wrong values.
 */
private fun Program(source: Parcel): Program = Program(
        if (source.readInt() == 0) null else ArrayList<Categorisation>().apply {
            val size = source.readInt()

            repeat(size) {
                add(Categorisation.CREATOR.createFromParcel(source))
            }
        },
        if (source.readInt() == 0) null else ArrayList<Channel>().apply {
            val size = source.readInt()

            repeat(size) {
                add(Channel.CREATOR.createFromParcel(source))
            }
        },
        source.readString(),
        source.createStringArrayList(),
        source.readInt() != 0,
        source.readString(),
        if (source.readInt() == 0) null else ImageType.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else ArrayList<Season>().apply {
            val size = source.readInt()

            repeat(size) {
                add(Season.CREATOR.createFromParcel(source))
            }
        },
        source.readString(),
        source.readString()
)
