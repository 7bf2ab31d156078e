/*
 * Holds four optional strings for a category and a subcategory, each with an id and a name, bound
 * to JSON by Jackson with unknown keys ignored and nulls omitted on write. Unlike the other models
 * here, these fields are val, so changing a value needs copy. Both parcel methods use the order
 * categoryId, categoryName, subCategoryId, subCategoryName.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Categorisations(


    @JsonProperty("categoryId")
    val categoryId: String? = null,

    @JsonProperty("categoryName")
    val categoryName: String? = null,

    @JsonProperty("subCategoryId")
    val subCategoryId: String? = null,

    @JsonProperty("subCategoryName")
    val subCategoryName: String? = null

): Parcelable {
    companion object CREATOR : Parcelable.Creator<Categorisations> {
        override fun createFromParcel(parcel: Parcel): Categorisations {
            return Categorisations(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<Categorisations?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(categoryName)
        parcel.writeString(subCategoryId)
        parcel.writeString(subCategoryName)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
