/*
 * Holds one category and sub-category pair read from JSON by Jackson and passed between Android
 * components as a Parcelable. Jackson fills the four named fields through the annotated setters,
 * keeps extra keys in additionalProperties, and leaves null fields out of its output. Parcel
 * transport goes through writeToParcel and the Parcel constructor, which must write and read the
 * same fields in the same order. Only the two ids travel that way, so both names are null on an
 * instance rebuilt from a Parcel.
 */
package com.seltetor.now.android.pojos.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "categoryId",
        "categoryName",
        "subCategoryId",
        "subCategoryName"
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VideoCategorisationDto implements Parcelable {

    @JsonProperty("categoryId")
    private String categoryId;
    @JsonProperty("subCategoryId")
    private String subCategoryId;

    @JsonProperty("subCategoryName")
    private String subCategoryName;

    @JsonProperty("categoryName")
    private String categoryName;

    @Override
    public int hashCode() {
        // Combines the four fields with the multiply-by-31 scheme, and a null field counts as 0;
        // for example, with only categoryId set and hashing to 5, the result is 5*31*31*31 =
        // 148955.
        int result = (categoryId != null ? categoryId.hashCode() : 0);
        result = 31 * result + (categoryName != null ? categoryName.hashCode() : 0);
        result = 31 * result + (subCategoryId != null ? subCategoryId.hashCode() : 0);
        result = 31 * result + (subCategoryName != null ? subCategoryName.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters here: the Parcel constructor reads categoryId first and subCategoryId
        // second.
        dest.writeString(categoryId);
        dest.writeString(subCategoryId);
    }

    // Leaves subCategoryId and subCategoryName null.
    public VideoCategorisationDto(String categoryId, String categoryName){
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
    // Reads in the order writeToParcel wrote; categoryName and subCategoryName stay null, and
    // additionalProperties starts as a fresh empty map from its initialiser.
    public VideoCategorisationDto(Parcel source){
        categoryId = source.readString();
        subCategoryId =  source.readString();
    }
    /**
     * No args constructor for use in serialization
     */
    public VideoCategorisationDto() {
    }

    // Collects JSON keys that have no matching property through setAdditionalProperty, and Jackson
    // writes them back out through getAdditionalProperties; it is excluded from hashCode and from
    // the Parcel.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * @return The categoryId
     */
    @JsonProperty("categoryId")
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * @param categoryId The categoryId
     */
    @JsonProperty("categoryId")
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @return The categoryName
     */
    @JsonProperty("categoryName")
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @param categoryName The categoryName
     */
    @JsonProperty("categoryName")
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * @return The subCategoryId
     */
    @JsonProperty("subCategoryId")
    public String getSubCategoryId() {
        return subCategoryId;
    }

    /**
     * @param subCategoryId The subCategoryId
     */
    @JsonProperty("subCategoryId")
    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    /**
     * @return The subCategoryName
     */
    @JsonProperty("subCategoryName")
    public String getSubCategoryName() {
        return subCategoryName;
    }

    /**
     * @param subCategoryName The subCategoryName
     */
    @JsonProperty("subCategoryName")
    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the map itself rather than a copy, so changes the caller makes show up in this
        // object.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key replaces the earlier value.
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        // Returns null when subCategoryName is unset, which includes every instance rebuilt from a
        // Parcel.
        return this.subCategoryName;
    }

    // Rebuilds instances through the Parcel constructor; newArray only allocates an array of nulls
    // of the requested size.
    public static final Creator CREATOR =new Creator() {
        @Override
        public VideoCategorisationDto createFromParcel(Parcel source) {
            return new VideoCategorisationDto(source);
        }

        @Override
        public VideoCategorisationDto[] newArray(int size) {
            return new VideoCategorisationDto[size];
        }
    };
}
