/*
 * Parcelable catch-up entry with public fields for its channel, video, program and preference
 * objects plus a more-info endpoint string, all written to and read from a Parcel in one fixed
 * order.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class CatchupDetails implements Parcelable {

    public ChannelMetaItem channel;
    public VideoItem video;
    public ProgramItem program;
    public PreferenceItem preference;
    public String moreInfoEndpoint;


    /**
     * Leaves all fields null; callers fill the public fields directly.
     */
    public CatchupDetails() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four Parcelables go first and the endpoint string goes last; the Parcel constructor
        // must read them in exactly this order.
        dest.writeParcelable(this.channel, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.program, flags);
        dest.writeParcelable(this.preference, flags);
        dest.writeString(this.moreInfoEndpoint);
    }

    protected CatchupDetails(Parcel in) {
        // Each nested object is read with its own class's loader, matching the type written at
        // that position.
        this.channel = in.readParcelable(ChannelMetaItem.class.getClassLoader());
        this.video = in.readParcelable(VideoItem.class.getClassLoader());
        this.program = in.readParcelable(ProgramItem.class.getClassLoader());
        this.preference = in.readParcelable(PreferenceItem.class.getClassLoader());
        this.moreInfoEndpoint = in.readString();
    }

    public static final Parcelable.Creator<CatchupDetails> CREATOR = new Parcelable.Creator<CatchupDetails>() {
        @Override
        public CatchupDetails createFromParcel(Parcel source) {
            return new CatchupDetails(source);
        }

        @Override
        public CatchupDetails[] newArray(int size) {
            return new CatchupDetails[size];
        }
    };


}
