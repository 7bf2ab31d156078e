/*
 * Immutable participant record that can pass between Android components in a Parcel. writeToParcel
 * writes id, name, surname and role in that order, and the Parcel constructor reads them back in
 * the same order, so the two must change together. CREATOR is the static field Android looks up to
 * rebuild instances.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person taking part in a video (cast or crew) with the role they play.
 */
public class ParticipantItem implements Parcelable {

    private final String id;
    private final String name;
    private final String surname;
    private final String role;

    public ParticipantItem(String id, String name, String surname, String role) {
        this.id = id;
        this.name = name;
        this.surname = surname;
        this.role = role;
    }

    /**
     * Any of the four values may come back null, since writeString accepts null and readString
     * returns it.
     */
    protected ParticipantItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        surname = in.readString();
        role = in.readString();
    }

    public static final Creator<ParticipantItem> CREATOR = new Creator<ParticipantItem>() {
        @Override
        public ParticipantItem createFromParcel(Parcel in) {
            return new ParticipantItem(in);
        }

        @Override
        public ParticipantItem[] newArray(int size) {
            return new ParticipantItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(surname);
        dest.writeString(role);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getRole() {
        return role;
    }
}
