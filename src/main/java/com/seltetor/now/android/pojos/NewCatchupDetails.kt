/*
 * Bundles channel metadata, a video, a program, a preference item and an endpoint string so they
 * can be passed between Android components as a Parcel. writeToParcel writes the four parcelable
 * fields and then the string, and Creator reads them back in exactly that order, so the two must
 * change together.
 */
package com.seltetor.now.android.pojos

import android.os.Parcel
import android.os.Parcelable
import com.seltetor.now.android.model.continuewatching.MetaData
import com.seltetor.now.android.model.continuewatching.Program
import com.seltetor.now.android.model.continuewatching.Video

data class NewCatchupDetails(
    var channel: MetaData? = null,
    var video: Video? = null,
    var program: Program? = null,
    var preference: PreferenceItem? = null,
    var moreInfoEndpoint: String? = null
) : Parcelable {
    override fun describeContents() = 0
    /**
     * writeParcelable accepts null, so any unset field comes back as null from readParcelable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(channel, flags)
        out.writeParcelable(video, flags)
        out.writeParcelable(program, flags)
        out.writeParcelable(preference, flags)
        out.writeString(moreInfoEndpoint)
    }

    class Creator : Parcelable.Creator<NewCatchupDetails> {
        override fun createFromParcel(source: Parcel) =
            NewCatchupDetails(
                source.readParcelable(NewCatchupDetails::class.java.classLoader),
                source.readParcelable(NewCatchupDetails::class.java.classLoader),
                source.readParcelable(NewCatchupDetails::class.java.classLoader),
                source.readParcelable(NewCatchupDetails::class.java.classLoader),
                source.readString()
            )

        override fun newArray(size: Int): Array<NewCatchupDetails?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewCatchupDetails> = Creator()
    }
}
