/*
 * Wraps editorial tracking info so Jackson can read it from JSON and Android components can pass
 * it as a Parcelable. Its only state is the nested EditorialTrackingInfoDto, which is written to
 * and read from the parcel as a nested parcelable.
 */
package com.seltetor.now.android.pojos.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EditorialMetaDto implements Parcelable {

	@JsonProperty("trackingInfo")
	private EditorialTrackingInfoDto trackingInfo;

	public static final Creator<EditorialMetaDto> CREATOR = new Creator<EditorialMetaDto>() {
        @Override
        public EditorialMetaDto createFromParcel(Parcel source) {
            return new EditorialMetaDto(source);
        }

        @Override
        public EditorialMetaDto[] newArray(int size) {
            return new EditorialMetaDto[size];
        }
    };

    /**
     * The constructor is private, so outside this class instances come only from Jackson or
     * CREATOR.
     */
    private EditorialMetaDto() {
    }

    private EditorialMetaDto(Parcel parcel) {
        // Uses the nested class's loader so the platform can rebuild the EditorialTrackingInfoDto.
        // A null written by writeToParcel comes back as null.
        this.trackingInfo = parcel.readParcelable(EditorialTrackingInfoDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EditorialTrackingInfoDto getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(EditorialTrackingInfoDto trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.trackingInfo, flags);
    }
}
