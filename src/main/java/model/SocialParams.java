/*
 * Mutable holder of a link's share title, description and image URL; each starts null and takes
 * whatever its setter is given. ResolveResponse.LinkInfo returns an instance of it as a resolved
 * link's social info.
 */
package model;

/**
 * Title, description and image shown when a link is shared.
 */
public class SocialParams {
    private String title;
    private String description;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
