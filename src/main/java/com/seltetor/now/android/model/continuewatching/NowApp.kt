/*
 * Holds one optional string from the JSON key XLARGE and passes it between Android components as a
 * Parcelable, where writeToParcel and Creator.createFromParcel write and read that single string.
 */
package com.seltetor.now.android.model.continuewatching

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped when reading, and a null XLARGE is left out when writing JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class NowApp(
    @JsonProperty("XLARGE") val XLARGE: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(XLARGE)
    }

    class Creator : Parcelable.Creator<NowApp> {
        override fun createFromParcel(source: Parcel): NowApp = NowApp(source.readString())
        override fun newArray(size: Int): Array<NowApp?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NowApp> = Creator()
    }
}
