/*
 * Groups up to seven named image sets read from JSON and lets Android components pass them as a
 * Parcelable. Each set is an ImageTypes. JSON keys that match none of the fields go to
 * additionalProperties and are written back as top-level keys. The parcel carries only the seven
 * image fields, written and read in one fixed order, so additionalProperties is empty after an
 * instance is rebuilt from a parcel.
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

import java.util.HashMap;
import java.util.Map;

/**
 * Unmatched keys are taken by the any-setter below instead of causing deserialization to fail.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "billboard-1x1",
        "hero",
        "poster",
        "play-image",
        "thumbnailUri",
        "logo",
        "show-logo"
})
public class ImageListDto implements Parcelable {

    @JsonProperty("billboard-1x1")
    private ImageTypes        billboard;
    @JsonProperty("hero")
    private ImageTypes        heroImage;
    @JsonProperty("poster")
    private ImageTypes        poster;
    @JsonProperty("play-image")
    private ImageTypes        playImage;
    @JsonProperty("thumbnailUri")
    private ImageTypes        thumbnailUri;
    @JsonProperty("logos")
    private ImageTypes        logos;
    @JsonProperty("show-logo")
    private ImageTypes        showLogo;
    // Filled only by setAdditionalProperty while reading, and flattened back into the top level by
    // getAdditionalProperties while writing. It is not part of the parcel.
    @JsonIgnore
    private Map<String, Object> 	    additionalProperties = new HashMap<String, Object>();

    public static final Creator<ImageListDto> CREATOR = new Creator<ImageListDto>() {
        @Override
        public ImageListDto createFromParcel(Parcel source) {
            return new ImageListDto(source);
        }

        @Override
        public ImageListDto[] newArray(int size) {
            return new ImageListDto[size];
        }
    };

    // Public no-arg constructor, used by Jackson and by any caller building the object by hand.
    public ImageListDto() {
    }

    // Reads the seven sets in the exact order writeToParcel writes them: billboard, hero, poster,
    // play image, thumbnail, logos, show logo. Changing one side without the other shifts every
    // later field. A set that was null when written comes back null.
    private ImageListDto(Parcel parcel) {
        billboard = parcel.readParcelable(ImageTypes.class.getClassLoader());
        heroImage = parcel.readParcelable(ImageTypes.class.getClassLoader());
        poster = parcel.readParcelable(ImageTypes.class.getClassLoader());
        playImage = parcel.readParcelable(ImageTypes.class.getClassLoader());
        thumbnailUri = parcel.readParcelable(ImageTypes.class.getClassLoader());
        logos = parcel.readParcelable(ImageTypes.class.getClassLoader());
        showLogo = parcel.readParcelable(ImageTypes.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // The accessor annotations repeat the field keys, so a rename must keep the field and accessor
    // annotations in step.
    @JsonProperty("billboard-1x1")
    public ImageTypes getBillboard() {
        return billboard;
    }

    @JsonProperty("hero")
    public ImageTypes getHeroImage() {
        return heroImage;
    }

    @JsonProperty("logos")
    public ImageTypes getLogos() {
        return logos;
    }

    @JsonProperty("play-image")
    public ImageTypes getPlayImage() {
        return playImage;
    }

    @JsonProperty("poster")
    public ImageTypes getPoster() {
        return poster;
    }

    @JsonProperty("show-logo")
    public ImageTypes getShowLogo() {
        return showLogo;
    }

    @JsonProperty("thumbnailUri")
    public ImageTypes getThumbnailUri() {
        return thumbnailUri;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("billboard-1x1")
    public void setBillboard(ImageTypes billboard) {
        this.billboard = billboard;
    }

    @JsonProperty("hero")
    public void setHeroImage(ImageTypes heroImage) {
        this.heroImage = heroImage;
    }

    @JsonProperty("logos")
    public void setLogos(ImageTypes logos) {
        this.logos = logos;
    }

    @JsonProperty("play-image")
    public void setPlayImage(ImageTypes playImage) {
        this.playImage = playImage;
    }

    @JsonProperty("poster")
    public void setPoster(ImageTypes poster) {
        this.poster = poster;
    }

    @JsonProperty("show-logo")
    public void setShowLogo(ImageTypes showLogo) {
        this.showLogo = showLogo;
    }

    @JsonProperty("thumbnailUri")
    public void setThumbnailUri(ImageTypes thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout that the private constructor reads back.
        dest.writeParcelable(this.billboard, flags);
        dest.writeParcelable(this.heroImage, flags);
        dest.writeParcelable(this.poster, flags);
        dest.writeParcelable(this.playImage, flags);
        dest.writeParcelable(this.thumbnailUri, flags);
        dest.writeParcelable(this.logos, flags);
        dest.writeParcelable(this.showLogo, flags);
    }
}
