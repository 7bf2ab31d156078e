/*
 * Describes a smartcard linked to the account, with its packages and status flags, read from JSON
 * by Jackson and moved between Android components as a Parcelable. Jackson fills the annotated
 * fields through their accessors and gathers unknown keys in additionalProperties, which is not
 * parceled. decoderOnline and channelInBouquet carry no JSON annotation and can be set through
 * their plain setters. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: two strings, three flag bytes, then the package list.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"description", "active", "linkedPackages", "smartCardNumber"})
public class LinkedSmartcardsResponse implements Parcelable {

    // Parcelable factory that delegates to the Parcel constructor.
    public static final Creator CREATOR = new Creator() {
        @Override
        public LinkedSmartcardsResponse createFromParcel(Parcel in) {
            return new LinkedSmartcardsResponse(in);
        }

        @Override
        public LinkedSmartcardsResponse[] newArray(int size) {
            return new LinkedSmartcardsResponse[size];
        }
    };

    @JsonProperty("description")
    private String description;
    @JsonProperty("smartCardNumber")
    private String smartCardNumber;
    @JsonProperty("linkedPackages")
    private ArrayList<LinkedPackage> linkedPackages = new ArrayList<LinkedPackage>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("active")
    private Boolean isActive;

    // Has no JSON annotation, and toString uses it to pick between online and offline.
    private Boolean decoderOnline;
    private Boolean channelInBouquet;

    public LinkedSmartcardsResponse(Parcel in) {
        description = in.readString();
        smartCardNumber = in.readString();
        // Each flag arrives as one byte, with nonzero meaning true, so a flag that was null when
        // written comes back as false rather than null.
        isActive = (in.readByte() != 0);
        decoderOnline = (in.readByte() != 0);
        channelInBouquet = (in.readByte() != 0);
        linkedPackages = new ArrayList<LinkedPackage>();
        // Reads the list written by writeList, using LinkedPackage's class loader so its elements
        // can be rebuilt through LinkedPackage.CREATOR.
        linkedPackages = in.readArrayList(LinkedPackage.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Only an explicit TRUE counts as online, and null or FALSE print offline, so description
        // "Living room", number "123" and no status give "Living room (123) - offline".
        String onlineStatus = Boolean.TRUE.equals(decoderOnline) ? "online" : "offline";
        return description + " (" + smartCardNumber + ") - " + onlineStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(smartCardNumber);
        // Boolean.TRUE.equals avoids unboxing a null flag, and both null and FALSE become byte 0.
        dest.writeByte((byte) (Boolean.TRUE.equals(isActive) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(decoderOnline) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(channelInBouquet) ? 1 : 0));
        dest.writeList(linkedPackages);
    }

    /**
     * No args constructor for use in serialization
     */
    public LinkedSmartcardsResponse() {
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("smartCardNumber")
    public String getSmartCardNumber() {
        return smartCardNumber;
    }

    @JsonProperty("smartCardNumber")
    public void setSmartCardNumber(String smartCardNumber) {
        this.smartCardNumber = smartCardNumber;
    }

    @JsonProperty("linkedPackages")
    public void setLinkedPackages(ArrayList<LinkedPackage> linkedPackages) {
        this.linkedPackages = linkedPackages;
    }

    // Returns the stored list itself, so callers that change it change this object, and after
    // setLinkedPackages(null) it returns null.
    @JsonProperty("linkedPackages")
    public List<LinkedPackage> getLinkedPackages() {
        return linkedPackages;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("isActive")
    public Boolean getIsActive() {
        return isActive;
    }

    @JsonProperty("isActive")
    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getDecoderOnline() {
        return decoderOnline;
    }

    public void setDecoderOnline(Boolean decoderOnline) {
        this.decoderOnline = decoderOnline;
    }

    public Boolean getChannelInBouquet() {
        return channelInBouquet;
    }

    public void setChannelInBouquet(Boolean channelInBouquet) {
        this.channelInBouquet = channelInBouquet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
