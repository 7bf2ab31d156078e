/*
 * Parcelable grid position made of a column and a row. Its constructors are private, so code
 * outside the class creates it only from a Parcel through CREATOR, and toString renders the pair
 * as JSON.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorialTrackingInfoItem implements Parcelable {

    private int column;
    private int row;

    private EditorialTrackingInfoItem() {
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
    public String toString() {
        // For column 2 and row 5 this returns {"column":2,"row":5}; if put throws JSONException,
        // the stack trace is printed and whatever was added so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("column", column);
            jsonObject.put("row", row);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes column then row as two ints; the Parcel constructor reads them back in the same
        // order.
        dest.writeInt(this.column);
        dest.writeInt(this.row);
    }

    private EditorialTrackingInfoItem(Parcel in) {
        this.column = in.readInt();
        this.row = in.readInt();
    }

    public static final Parcelable.Creator<EditorialTrackingInfoItem> CREATOR = new Parcelable.Creator<EditorialTrackingInfoItem>() {
        @Override
        public EditorialTrackingInfoItem createFromParcel(Parcel source) {
            return new EditorialTrackingInfoItem(source);
        }

        @Override
        public EditorialTrackingInfoItem[] newArray(int size) {
            return new EditorialTrackingInfoItem[size];
        }
    };
}
