/*
 * Holds the URLs of one image at five sizes. These are read from and written to JSON under
 * upper-case keys, and carried between Android components as a Parcel. Jackson fills the five
 * strings through the annotated setters and drops null ones on output. Any other key lands in
 * additionalProperties and is written back out by the any-getter. The Parcel path writes the five
 * strings in one fixed order, and the protected constructor reads them back in that same order.
 */
package com.seltetor.now.android.pojos.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL leaves unset sizes out of the JSON. The property order sorts the output keys
 * alphabetically, LARGE first and XLARGE last, whatever order the fields are declared in.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"LARGE", "MEDIUM", "SMALL", "THUMB", "XLARGE"})
public class ImageTypes implements Parcelable, Serializable {
    // Folds the five strings with the usual 31 multiplier, starting from medium, with a null
    // counting as 0. With only medium set to "a" (hash 97) the result is 97 × 31^4 = 89,581,537;
    // with all five null it is 0.
    @Override
    public int hashCode() {
        int result = medium != null ? medium.hashCode() : 0;
        result = 31 * result + (large != null ? large.hashCode() : 0);
        result = 31 * result + (small != null ? small.hashCode() : 0);
        result = 31 * result + (xlarge != null ? xlarge.hashCode() : 0);
        result = 31 * result + (thumb != null ? thumb.hashCode() : 0);
        return result;
    }

    @JsonProperty("MEDIUM")
    private String medium;
    @JsonProperty("LARGE")
    private String large;
    @JsonProperty("SMALL")
    private String small;
    @JsonProperty("XLARGE")
    private String xlarge;
    @JsonProperty("THUMB")
    private String thumb;
    // Collects JSON keys that match none of the five properties; JsonIgnore keeps the map itself
    // from appearing as a key.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public ImageTypes() {
    }

    /**
     * 
     * @return The medium
     */
    @JsonProperty("MEDIUM")
    public String getMedium() {
        return medium;
    }

    /**
     * 
     * @param medium
     *            The MEDIUM
     */
    @JsonProperty("MEDIUM")
    public void setMedium(String medium) {
        this.medium = medium;
    }

    /**
     * 
     * @return The large
     */
    @JsonProperty("LARGE")
    public String getLarge() {
        return large;
    }

    /**
     * 
     * @param large
     *            The LARGE
     */
    @JsonProperty("LARGE")
    public void setLarge(String large) {
        this.large = large;
    }

    /**
     * 
     * @return The small
     */
    @JsonProperty("SMALL")
    public String getSmall() {
        return small;
    }

    /**
     * 
     * @param small
     *            The SMALL
     */
    @JsonProperty("SMALL")
    public void setSmall(String small) {
        this.small = small;
    }

    /**
     * 
     * @return The xlarge
     */
    @JsonProperty("XLARGE")
    public String getXlarge() {
        return xlarge;
    }

    /**
     * 
     * @param xlarge
     *            The XLARGE
     */
    @JsonProperty("XLARGE")
    public void setXlarge(String xlarge) {
        this.xlarge = xlarge;
    }

    /**
     * 
     * @return The thumb
     */
    @JsonProperty("THUMB")
    public String getThumb() {
        return thumb;
    }

    /**
     * 
     * @param thumb
     *            The THUMB
     */
    @JsonProperty("THUMB")
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    // The write order here is the read order in the Parcel constructor, so adding, removing or
    // reordering a field means changing both together. additionalProperties is not written.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(medium);
        dest.writeString(large);
        dest.writeString(small);
        dest.writeString(xlarge);
        dest.writeString(thumb);
    }

    protected ImageTypes(Parcel in) {
        medium = in.readString();
        large = in.readString();
        small = in.readString();
        xlarge = in.readString();
        thumb = in.readString();

    }

    // Android looks up this static field by name to rebuild instances; createFromParcel hands the
    // Parcel to the protected constructor.
    public static final Parcelable.Creator<ImageTypes> CREATOR = new Parcelable.Creator<ImageTypes>() {
        @Override
        public ImageTypes createFromParcel(Parcel source) {
            return new ImageTypes(source);
        }

        @Override
        public ImageTypes[] newArray(int size) {
            return new ImageTypes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once per unmatched key; a repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
