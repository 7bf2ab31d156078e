/*
 * Links a package id with an expiry date, both kept as strings, read from JSON and moved between
 * Android components as a Parcelable. Both fields cross the Parcel in the order packageId then
 * expiryDate. The private Parcel constructor, reached through CREATOR, reads them back in that
 * same order. Jackson puts keys without a matching property into additionalProperties, which the
 * Parcel does not carry.
 */
package com.seltetor.now.android.pojos.rest.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "packageId",
        "expiryDate"
})
public class PackageSchedule implements Parcelable {

    @JsonProperty("packageId")
    private String packageId;
    // Raw text from JSON with no parsing in this class; it is null when the key was absent, and
    // Jackson then leaves it out of its output.
    @JsonProperty("expiryDate")
    private String expiryDate;
    // Not written to the Parcel, so an instance rebuilt from a Parcel starts with an empty map.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * No args constructor for use in serialization
     */
    public PackageSchedule() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the private constructor; swapping one side swaps
        // the two values on arrival.
        dest.writeString(packageId);
        dest.writeString(expiryDate);
    }

    // Private, so the only way to build an instance from a Parcel is through CREATOR.
    private PackageSchedule(Parcel in) {
        packageId = in.readString();
        expiryDate = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are inside, so no flags are set.
        return 0;
    }

    // A typed Creator that rebuilds instances through the private Parcel constructor; newArray
    // returns an array of nulls of the requested size.
    public static final Creator<PackageSchedule> CREATOR = new Creator<PackageSchedule>() {
        @Override
        public PackageSchedule createFromParcel(Parcel in) {
            return new PackageSchedule(in);
        }

        @Override
        public PackageSchedule[] newArray(int size) {
            return new PackageSchedule[size];
        }
    };

    /**
     * @return The packageId
     */
    @JsonProperty("packageId")
    public String getPackageId() {
        return packageId;
    }

    /**
     * @param packageId The packageId
     */
    @JsonProperty("packageId")
    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * @return The expiryDate
     */
    @JsonProperty("expiryDate")
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * @param expiryDate The expiryDate
     */
    @JsonProperty("expiryDate")
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so callers can change it in place.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
