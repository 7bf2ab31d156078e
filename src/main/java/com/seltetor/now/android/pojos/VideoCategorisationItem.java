/*
 * Carries a video's category and optional sub-category between Android components in a Parcel, and
 * also as a Serializable. The public constructor fixes the category id and name. The sub-category
 * pair is set afterwards through setters and stays null until then. CREATOR rebuilds an instance
 * through the protected Parcel constructor.
 */
package com.seltetor.now.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A category and sub-category that a video belongs to. Written to a Parcel in the order category
 * id, category name, sub-category id, sub-category name, and read back in that order.
 */
public class VideoCategorisationItem implements Parcelable, Serializable {

    public static final Creator<VideoCategorisationItem> CREATOR = new Creator<VideoCategorisationItem>() {
        @Override
        public VideoCategorisationItem createFromParcel(Parcel in) {
            return new VideoCategorisationItem(in);
        }

        @Override
        public VideoCategorisationItem[] newArray(int size) {
            return new VideoCategorisationItem[size];
        }
    };

    private String categoryId;
    private String categoryName;
    private String subCategoryId;
    private String subCategoryName;

    /**
     * Leaves the sub-category fields null; a parcel round trip keeps them null because writeString
     * and readString carry nulls.
     */
    public VideoCategorisationItem(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    /**
     * A read order that differs from writeToParcel raises no error; the values would just land in
     * the wrong fields.
     */
    protected VideoCategorisationItem(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        subCategoryId = in.readString();
        subCategoryName = in.readString();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(subCategoryId);
        dest.writeString(subCategoryName);
    }
}
