/*
 * Holds the reply to a create-download call: download id and URL, asset id, two expiry periods in
 * seconds, an ultimate expiry date and a download state. Jackson fills it through the no-argument
 * constructor, using a custom deserializer for the date. It also implements Parcelable, so it can
 * be passed inside an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltetor.now.android.repository.remote.infrastructure.serialization.ZonedDateTimeDeserializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.threeten.bp.ZonedDateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateDownloadResponseDto implements Parcelable {
    @JsonProperty("downloadId")
    private String downloadId;

    @JsonProperty("downloadURL")
    private String downloadURL;

    @JsonProperty("assetId")
    private String assetId;

    /**
     * These are primitive ints, so a missing expiry or state reads as 0.
     */
    @JsonProperty("completeExpiryInSeconds")
    private int completeExpiryInSeconds;

    @JsonProperty("playedExpiryInSeconds")
    private int playedExpiryInSeconds;

    /**
     * The date is parsed by the project's ZonedDateTimeDeserializer rather than Jackson's default
     * handling.
     */
    @JsonDeserialize(using = ZonedDateTimeDeserializer.class)
    @JsonProperty("ultimateExpiryDate")
    private ZonedDateTime ultimateExpiryDate;

    @JsonProperty("downloadState")
    private int downloadState;

    /**
     * Jackson needs this no-argument constructor to create the object before setting fields.
     */
    public CreateDownloadResponseDto() {

    }

    /**
     * The write order here must mirror the reads in the Parcel constructor exactly. Swapping two
     * writeString calls would silently swap downloadId and downloadURL on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.downloadId);
        dest.writeString(this.downloadURL);
        dest.writeString(this.assetId);
        dest.writeInt(this.completeExpiryInSeconds);
        dest.writeInt(this.playedExpiryInSeconds);
        // writeValue tags the type before the data, so a null date is written as a null marker and
        // read back as null.
        dest.writeValue(this.ultimateExpiryDate);
        dest.writeInt(this.downloadState);
    }


    protected CreateDownloadResponseDto(Parcel in) {
        this.downloadId = in.readString();
        this.downloadURL = in.readString();
        this.assetId = in.readString();
        this.completeExpiryInSeconds = in.readInt();
        this.playedExpiryInSeconds = in.readInt();
        // The class loader of ZonedDateTime lets readValue resolve the tagged type when rebuilding
        // the date.
        this.ultimateExpiryDate = (ZonedDateTime) in.readValue(ZonedDateTime.class.getClassLoader());
        this.downloadState = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<CreateDownloadResponseDto> CREATOR = new Creator<CreateDownloadResponseDto>() {
        @Override
        public CreateDownloadResponseDto createFromParcel(Parcel source) {
            return new CreateDownloadResponseDto(source);
        }

        @Override
        public CreateDownloadResponseDto[] newArray(int size) {
            return new CreateDownloadResponseDto[size];
        }
    };

    public CreateDownloadResponseDto(String downloadId, String downloadURL, String assetId, int completeExpiryInSeconds,
                                     int playedExpiryInSeconds, ZonedDateTime ultimateExpiryDate, int downloadState) {
        this.downloadId = downloadId;
        this.downloadURL = downloadURL;
        this.assetId = assetId;
        this.completeExpiryInSeconds = completeExpiryInSeconds;
        this.playedExpiryInSeconds = playedExpiryInSeconds;
        this.ultimateExpiryDate = ultimateExpiryDate;
        this.downloadState = downloadState;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public int getCompleteExpiryInSeconds() {
        return completeExpiryInSeconds;
    }

    public int getPlayedExpiryInSeconds() {
        return playedExpiryInSeconds;
    }

    public ZonedDateTime getUltimateExpiryDate() {
        return ultimateExpiryDate;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getAssetId() {
        return assetId;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
