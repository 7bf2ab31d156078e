/*
 * Serializable description of a profile picture: an id, a URI string and a list of tag strings.
 */
package com.seltetor.now.android.model.profiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Avatar implements Serializable {

    private String avatarId;
    private String uri;
    private List<String> tags;

    /**
     * Starts with an empty tag list so that getTags does not return null after either constructor.
     */
    public Avatar() {
        this.tags = new ArrayList<>();
    }

    public Avatar(String avatarId, String uri, List<String> tags) {
        this.avatarId = avatarId;
        this.uri = uri;
        // A null tag list is replaced by an empty one, while a non-null list is kept as the same
        // reference; there is no tag setter.
        this.tags = tags != null ? tags : new ArrayList<>();
    }

    public String getAvatarId() {
        return avatarId;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getUri() {
        return uri;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "Avatar{" +
                "avatarId='" + avatarId + '\'' +
                ", uri='" + uri + '\'' +
                ", tags=" + tags +
                '}';
    }
}
