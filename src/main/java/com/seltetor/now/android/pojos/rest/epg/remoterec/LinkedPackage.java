/*
 * Carries one package code for a linked smartcard, read from JSON by Jackson and passed between
 * Android components as a Parcelable. Jackson fills packageCode through the annotated accessors
 * and collects any other JSON keys in a map that it writes back out when serializing. Only
 * packageCode travels through a Parcel, so those extra keys are lost across a parcel round trip.
 */
package com.seltetor.now.android.pojos.rest.epg.remoterec;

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
@JsonPropertyOrder({"packageCode"})
public class LinkedPackage implements Parcelable {

    // Parcelable factory that rebuilds instances by calling the Parcel constructor.
    public static final Creator CREATOR = new Creator() {
        @Override
        public LinkedPackage createFromParcel(Parcel in) {
            return new LinkedPackage(in);
        }

        @Override
        public LinkedPackage[] newArray(int size) {
            return new LinkedPackage[size];
        }
    };

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("packageCode")
    private String packageCode;

    // Reads packageCode from the position where writeToParcel wrote it, so any new field must be
    // written and read in the same order.
    public LinkedPackage(Parcel in) {
        super();
        packageCode = in.readString();
    }

    /**
     * No args constructor for use in serialization
     */
    public LinkedPackage() {
    }

    @JsonProperty("packageCode")
    public String getPackageCode() {
        return packageCode;
    }

    @JsonProperty("packageCode")
    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageCode);
    }

}
