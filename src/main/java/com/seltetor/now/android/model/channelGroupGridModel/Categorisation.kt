/*
 * Maps four nullable category and subcategory strings from JSON and carries them through a Parcel;
 * since every field is a String, writeToParcel and createFromParcel depend purely on order, and a
 * mismatch would not fail but silently swap values.
 */
package com.seltetor.now.android.model.channelGroupGridModel

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Categorisation(
        @JsonProperty("categoryId")
        val categoryId: String?,
        @JsonProperty("categoryName")
        val categoryName: String?,
        @JsonProperty("subCategoryId")
        val subCategoryId: String?,
        @JsonProperty("subCategoryName")
        val subCategoryName: String?
        )  : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Categorisation> = Creator()
    }

    class Creator : Parcelable.Creator<Categorisation> {
        override fun createFromParcel(parcel: Parcel): Categorisation {
            // Reads in the exact order writeToParcel wrote: categoryId, categoryName,
            // subCategoryId, subCategoryName; readString gives back null wherever null was
            // written.
            return Categorisation(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                                 )
        }

        override fun newArray(size: Int): Array<Categorisation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means no file descriptors are among the written contents.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(categoryId)
        out.writeString(categoryName)
        out.writeString(subCategoryId)
        out.writeString(subCategoryName)
    }
}
