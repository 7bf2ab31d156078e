/*
 * Wraps one optional PageBuilder taken from the "response" key of a JSON object and makes it
 * Parcelable. The parcel holds a 0/1 presence flag and then, when the flag is set, the
 * PageBuilder's own fields. createFromParcel checks the flag and hands the same parcel to
 * PageBuilder.CREATOR, so both classes must agree on that layout.
 */
package com.seltetor.now.android.model.pageBuilder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PageBuilderRoot(
    @param:JsonProperty("response") var data: PageBuilder?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int): Unit =
        with(dest) {
            if (data == null) {
                writeInt(0)
            } else {
                writeInt(1)
                data?.writeToParcel(dest, flags)
            }

        }

    override fun describeContents() = 0


    companion object CREATOR : Parcelable.Creator<PageBuilderRoot> {

        override fun createFromParcel(parcel: Parcel): PageBuilderRoot {
            return PageBuilderRoot(
                with(parcel) {
                    if (readInt() == 0) null else {
                        PageBuilder.CREATOR.createFromParcel(
                            this@with
                        )
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<PageBuilderRoot?> {
            return arrayOfNulls(size)
        }

    }

}
