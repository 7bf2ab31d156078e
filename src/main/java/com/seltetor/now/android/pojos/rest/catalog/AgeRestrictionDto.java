/*
 * Describes an age restriction record read from JSON, made of an id, two date strings and the
 * restricted age, all kept as strings. Jackson uses the annotated accessors, hands keys without a
 * matching property to setAdditionalProperty, and leaves nulls out of its output. Only
 * ageRestrictedToAge is carried across a Parcel. writeToParcel and the Parcel constructor must
 * stay in step, and the other fields come back null.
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

@JsonPropertyOrder({
        "id",
        "createdDate",
        "lastModifiedDate",
        "ageRestrictedToAge"
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgeRestrictionDto implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("createdDate")
    private String createdDate;
    @JsonProperty("lastModifiedDate")
    private String lastModifiedDate;
    // Kept as text, so any numeric use has to parse it first and has to handle null when the key
    // was absent.
    @JsonProperty("ageRestrictedToAge")
    private String ageRestrictedToAge;
    /**
     * No args constructor for use in serialization
     */
    public AgeRestrictionDto() {
    }

    // Reads the single string that writeToParcel wrote; id, createdDate and lastModifiedDate stay
    // null.
    public AgeRestrictionDto(Parcel in) {
        ageRestrictedToAge = in.readString();
    }

    // Android uses this to rebuild instances through the Parcel constructor; newArray returns an
    // array of nulls of the requested size.
    public static final Creator CREATOR = new Creator() {
        @Override
        public AgeRestrictionDto createFromParcel(Parcel in) {
            return new AgeRestrictionDto(in);
        }

        @Override
        public AgeRestrictionDto[] newArray(int size) {
            return new AgeRestrictionDto[size];
        }
    };

    // Filled through setAdditionalProperty with JSON keys that match no property; it is not
    // written to the Parcel, so a rebuilt instance starts with an empty map.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * @return The id
     */
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The createdDate
     */
    @JsonProperty("createdDate")
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate The createdDate
     */
    @JsonProperty("createdDate")
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @return The lastModifiedDate
     */
    @JsonProperty("lastModifiedDate")
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * @param lastModifiedDate The lastModifiedDate
     */
    @JsonProperty("lastModifiedDate")
    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * @return The ageRestrictedToAge
     */
    @JsonProperty("ageRestrictedToAge")
    public String getAgeRestrictedToAge() {
        return ageRestrictedToAge;
    }

    /**
     * @param ageRestrictedToAge The ageRestrictedToAge
     */
    @JsonProperty("ageRestrictedToAge")
    public void setAgeRestrictedToAge(String ageRestrictedToAge) {
        this.ageRestrictedToAge = ageRestrictedToAge;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the backing map itself, not a copy.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A later value for the same key overwrites the earlier one.
        this.additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field written. Adding another means reading it at the same position in
        // the Parcel constructor.
        dest.writeString(ageRestrictedToAge);
    }
}
