/*
 * Holds one program record parsed from JSON by Jackson and lets it travel between Android
 * components as a Parcelable. Jackson matches JSON keys to constructor parameters, ignores unknown
 * keys and leaves null fields out when writing. writeToParcel flattens the fields in a fixed
 * order, and Creator.createFromParcel reads them back in exactly that order, so the two must be
 * changed together. Lists are written as an element count followed by each element's own parcel
 * form, and nullable objects or booleans get a leading 0/1 presence flag.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class Program(
        @JsonProperty("id")
        val id: String? = null,
        @JsonProperty("type")
        val type: String? = null,
        @JsonProperty("title")
        val title: String? = null,
        @JsonProperty("seasons")
        val seasons: ArrayList<Seasons> = arrayListOf(),
        @JsonProperty("categorisations")
        val categorisations: ArrayList<Categorisations> = arrayListOf(),
        @JsonProperty("images")
        val images: Images? = null,
        @JsonProperty("channels")
        val channels: ArrayList<Channels> = arrayListOf(),
        @JsonProperty("hasSeasons")
        var hasSeasons: Boolean? = null,
        @JsonProperty("genreGroup")
        val genreGroup: String? = null,
        @JsonProperty("genres")
        val genres: ArrayList<String> = arrayListOf()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format; createFromParcel reads positionally, so inserting or
     * reordering a write without mirroring it misreads every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(type)
        out.writeString(title)
        // The count is written before the elements so the reader knows how many Seasons to
        // rebuild; an empty list writes just 0.
        out.writeInt(seasons.size)
        seasons.forEach { it.writeToParcel(out, flags) }
        out.writeInt(categorisations.size)
        categorisations.forEach { it.writeToParcel(out, flags) }
        // 0 marks a missing Images and nothing else is written; 1 is followed by the object's own
        // fields.
        if (images == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            images.writeToParcel(out, flags)
        }
        out.writeInt(channels.size)
        channels.forEach { it.writeToParcel(out, flags) }
        // A nullable Boolean takes two ints: null writes 0, true writes 1 then 1, false writes 1
        // then 0.
        if (hasSeasons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hasSeasons!!) 1 else 0)
        }
        out.writeString(genreGroup)
        // writeStringList stores the genres so that createStringArrayList can rebuild them on the
        // read side.
        out.writeStringList(genres)
    }

    class Creator : Parcelable.Creator<Program> {
        override fun createFromParcel(parcel: Parcel): Program {
            val id = parcel.readString()
            val type = parcel.readString()
            val title = parcel.readString()
            val seasonsSize = parcel.readInt()
            // The count read from the parcel only presizes the list; the loop then reads exactly
            // that many Seasons.
            val seasons = ArrayList<Seasons>(seasonsSize)
            for (i in 0 until seasonsSize) {
                seasons.add(Seasons.CREATOR.createFromParcel(parcel))
            }
            val categorisationsSize = parcel.readInt()
            val categorisations = ArrayList<Categorisations>(categorisationsSize)
            for (i in 0 until categorisationsSize) {
                categorisations.add(Categorisations.CREATOR.createFromParcel(parcel))
            }
            // Reads the presence flag and only parses Images when it is nonzero, matching the
            // write side.
            val images = if (parcel.readInt() == 0) null else Images.CREATOR.createFromParcel(parcel)
            val channelsSize = parcel.readInt()
            val channels = ArrayList<Channels>(channelsSize)
            for (i in 0 until channelsSize) {
                channels.add(Channels.CREATOR.createFromParcel(parcel))
            }
            // Mirrors the two-int encoding: flag 0 gives null, otherwise a second int of 0 gives
            // false and anything else true.
            val hasSeasons = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val genreGroup = parcel.readString()
            val genres = parcel.createStringArrayList()!!
            return Program(id, type, title, seasons, categorisations, images, channels, hasSeasons, genreGroup, genres)
        }

        override fun newArray(size: Int): Array<Program?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Program> = Creator()
    }
}
