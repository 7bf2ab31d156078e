/*
 * Describes one editorial entry with images, channel details, metadata and a synopsis. Jackson
 * reads it from JSON, and it moves between components as a Parcelable. In the parcel, each of the
 * optional image, images and meta models is preceded by a 0 or 1 presence flag, and the metadata
 * list is preceded by its size. createFromParcel reads flags, strings and the list in the order
 * writeToParcel wrote them, so both methods must change together.
 */
package com.seltetor.now.android.model.autoplaynextepisode

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped on read, and null properties are left out when this object is
 * written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class EditorialItemsModel(
    @JsonProperty("editorialItemType") var editorialItemType: String? = null,
    @JsonProperty("id") var id: String? = null,
    @JsonProperty("image") var imageModel: ImageModel? = ImageModel(),
    @JsonProperty("images") var imagesModel: ImagesModel? = ImagesModel(),
    @JsonProperty("title") var title: String? = null,
    @JsonProperty("channelId") var channelId: String? = null,
    @JsonProperty("channelNumber") var channelNumber: String? = null,
    @JsonProperty("channelLogo") var channelLogo: String? = null,
    @JsonProperty("moreInfoEndpoint") var moreInfoEndpoint: String? = null,
    @JsonProperty("meta") var metaModel: MetaModel? = MetaModel(),
    @JsonProperty("metaData") var metaDatumModels: MutableList<MetaDataModel> = arrayListOf(),
    @JsonProperty("synopsis") var synopsis: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(editorialItemType)
        parcel.writeString(id)
        // A 0 flag alone stands for null; otherwise a 1 is followed by the nested model's own
        // data.
        if (imageModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            imageModel!!.writeToParcel(parcel, flags)
        }

        if (imagesModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            imagesModel!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(title)
        parcel.writeString(channelId)
        parcel.writeString(channelNumber)
        parcel.writeString(channelLogo)
        parcel.writeString(moreInfoEndpoint)

        if (metaModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metaModel!!.writeToParcel(parcel, flags)
        }

        // The count comes first so the reader knows how many items follow. For two entries the
        // parcel holds 2 and then both item blocks, while an empty list writes just 0.
        parcel.writeInt(metaDatumModels.size)
        metaDatumModels.forEach { metaData -> metaData.writeToParcel(parcel, flags) }

        parcel.writeString(synopsis)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditorialItemsModel> {
        override fun createFromParcel(parcel: Parcel): EditorialItemsModel {
            // Each flag is read before its nested model, so a 0 yields null without consuming any
            // further bytes for that model.
            return EditorialItemsModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ImageModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ImagesModel.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MetaModel.CREATOR.createFromParcel(parcel),
                ArrayList<MetaDataModel>().apply {
                    // Reads the size written earlier and builds exactly that many items; a size of
                    // 0 leaves the list empty.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(MetaDataModel.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EditorialItemsModel?> {
            return arrayOfNulls(size)
        }
    }
}
