/*
 * Holds a row and column position read from JSON and makes it Parcelable. The two ints are written
 * to a parcel and read back in the same order.
 */
package com.seltetor.now.android.pojos.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EditorialTrackingInfoDto implements Parcelable {

	/**
	 * Both fields are primitive ints, so an absent "column" or "row" key leaves 0 rather than
	 * null.
	 */
	@JsonProperty("column")
	private int column;

	@JsonProperty("row")
	private int row;

	public static final Creator<EditorialTrackingInfoDto> CREATOR = new Creator<EditorialTrackingInfoDto>() {
        @Override
        public EditorialTrackingInfoDto createFromParcel(Parcel source) {
            return new EditorialTrackingInfoDto(source);
        }

        @Override
        public EditorialTrackingInfoDto[] newArray(int size) {
            return new EditorialTrackingInfoDto[size];
        }
    };

    private EditorialTrackingInfoDto() {
	}

    /**
     * Reads column and then row. This must match the order in writeToParcel, or the two values are
     * swapped.
     */
    private EditorialTrackingInfoDto(Parcel source) {
        this.column = source.readInt();
        this.row = source.readInt();
    }

    @Override
	public int describeContents() {
		return 0;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setRow(int row) {
		this.row = row;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes column first and then row, mirroring the parcel constructor.
		dest.writeInt(this.column);
		dest.writeInt(this.row);
	}
}
