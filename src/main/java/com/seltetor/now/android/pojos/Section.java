package com.seltetor.now.android.pojos;

/**
 * A tab of the catch-up and home screens: its name, the endpoint its content is loaded from and
 * how that content is handled (for example "editorial" or "vod_sections").
 */
public class Section implements FilterOption {
    private String id;
    private String name;
    private String endPoint;
    private String handlingType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getHandlingType() {
        return handlingType;
    }

    public void setHandlingType(String handlingType) {
        this.handlingType = handlingType;
    }

    /**
     * The kind of view that shows this section, which is its handling type.
     */
    public String getViewType() {
        return handlingType;
    }
}
