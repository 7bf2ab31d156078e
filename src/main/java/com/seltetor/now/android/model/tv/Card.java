package com.seltetor.now.android.model.tv;

/**
 * One card of a TV browse row: its type picks the presenter, data holds the item it stands for
 * (EditorialItem, CatchupDetails, VideoItem ...).
 */
public class Card {

    public enum Type {
        CHANNEL,
        SETTING,
        LINK_SMARTCARD,
        EPISODE,
        VIDEO,
        CATCH_UP,
        CATEGORIES,
        SECTIONS,
        LIVETV_MORE,
        LIVETV_ELIGIBILITY,
        CATCHUP_MORE,
        CATCH_UP_BROWSE_CATEGORY,
        SEE_ALL_MY_LIST
    }

    private final Type type;
    private String title;
    private String description;
    private String imageUrl;
    private Object data;
    /** Drawable resource shown instead of the image URL; -1 when there is none. */
    private int localImageResourceName = -1;

    public Card(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getLocalImageResourceName() {
        return localImageResourceName;
    }
}
