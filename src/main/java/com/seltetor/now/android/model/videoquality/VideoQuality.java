/*
 * Plain holder for one video quality option: a numeric id, a title, classification and subtitle
 * strings, a long value, and a flag marking the default option.
 */
package com.seltetor.now.android.model.videoquality;

public class VideoQuality {

    private int id;
    private String title;
    private String classification;
    private String subtitle;
    /**
     * Stored as long, so values beyond the int range fit.
     */
    private long value;
    private boolean isDefault;

    /**
     * Leaves every field at its Java default: id and value 0, the strings null and isDefault
     * false.
     */
    public VideoQuality() {

    }

    public VideoQuality(int id, String title, String classification, String subtitle, long value, boolean isDefault) {
        this.id = id;
        this.title = title;
        this.classification = classification;
        this.subtitle = subtitle;
        this.value = value;
        this.isDefault = isDefault;
    }

    public String getClassification() {
        return classification;
    }

    public int getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public long getValue() {
        return value;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    /**
     * Writes the isDefault field that isDefault() reads back.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
