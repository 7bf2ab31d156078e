/*
 * Programme guide section with an id, name, rank, endpoint and a retry refresh Duration; it is
 * usable as a FilterOption and can be passed through Android Parcels. equals and hashCode both
 * work on name, endpoint, rank and the refresh time, leaving id out. Parcelling stores the refresh
 * time as whole seconds and rebuilds it with Duration.ofSeconds.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.threeten.bp.Duration;

public class EpgSection implements Parcelable, FilterOption {
    private String id;
    private String name;
    private int rank;
    private String endpoint;
    private Duration retryRefreshTime;

    public EpgSection() {
    }

    /**
     * name and endpoint are dereferenced directly, so both must be non-null on this object;
     * retryRefreshTime is compared with Objects.equals, so two null values count as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EpgSection epgSection = (EpgSection) o;
        if (!name.equals(epgSection.name)) return false;
        if (!endpoint.equals(epgSection.endpoint)) return false;
        if (rank != epgSection.rank) return false;
        if (!Objects.equals(retryRefreshTime, epgSection.retryRefreshTime)) {
            return false;
        }
        return true;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public Duration getRetryRefreshTime() {
        return retryRefreshTime;
    }

    /**
     * Calls retryRefreshTime.getSeconds(), so retryRefreshTime must be non-null to hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, endpoint, rank, retryRefreshTime.getSeconds());
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRetryRefreshTime(Duration retryRefreshTime) {
        this.retryRefreshTime = retryRefreshTime;
    }

    @Override
    public String toString() {
        // The refresh time prints in Duration's ISO-8601 form, for example PT1M30S for 90 seconds.
        return "EpgSection{" +
                "name='" + name + '\'' +
                ", rank=" + rank +
                ", endpoint='" + endpoint + '\'' +
                ", retryRefreshInSeconds=" + retryRefreshTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the name, endpoint and rank, then the whole seconds of the refresh time, so
        // retryRefreshTime must be non-null at this point.
        dest.writeString(this.name);
        dest.writeString(this.endpoint);
        dest.writeInt(this.rank);
        dest.writeLong(this.retryRefreshTime.getSeconds());
    }

    protected EpgSection(Parcel in) {
        this.name = in.readString();
        this.endpoint = in.readString();
        this.rank = in.readInt();
        // Reads the values in write order; a refresh time of 90.5 seconds was written as 90, so it
        // comes back as exactly 90 seconds.
        this.retryRefreshTime = Duration.ofSeconds(in.readLong());
    }

    /**
     * Android calls this CREATOR to rebuild sections and section arrays from a Parcel.
     */
    public static final Creator<EpgSection> CREATOR = new Creator<EpgSection>() {
        @Override
        public EpgSection createFromParcel(Parcel source) {
            return new EpgSection(source);
        }

        @Override
        public EpgSection[] newArray(int size) {
            return new EpgSection[size];
        }
    };
}
