/*
 * Models one item inside an editorial group: content id, type, image, link, descriptive text,
 * continue-watching data and optional extras. Type checks compare the type string
 * case-insensitively, or for episode and highlight the continue-watching metadata type. Equality
 * needs a non-null matching content id plus case-insensitive matches on several text fields and
 * the chosen image URL, while the hash uses only the content id. Only twelve fields, the image
 * among them, travel through a Parcel; the rest come back null or 0 after a round trip.
 */
package com.seltetor.now.android.repository.realm.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.model.continuewatching.ContinueWatchingItem;
import com.seltetor.now.android.model.continuewatching.ContinueWatchingItemMetaData;
import com.seltetor.now.android.pojos.EditorialMetaItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class EditorialItem implements Parcelable {

    /**
     * Builds a placeholder item of type "SeeAll"; the empty content id, rather than null, lets
     * equals succeed: two such items have "" equal to "", the same type and every other compared
     * field null, so they compare equal.
     */
    public static EditorialItem createSeeAllItem() {
        EditorialItem item = new EditorialItem();
        item.setType("SeeAll");
        item.setContentId("");
        return item;
    }

    private String contentId;
    private String title;
    private String type;
    private EditorialImage image;
    private AdRequestModel adRequest;
    private String link;
    private String tag;
    private String slug;
    private String category;
    private String description;
    private String caption;
    private String summary;
    private String subCategory;
    private String genre;
    private String label;
    private String continuationToken;
    private String eventId;

    private int count;
    private int position;

    private EditorialMetaItem metaItem;
    private List<LinkedHashMap<String, Object>> extraData;

    private ContinueWatchingItem continueWatchingItem;
    private ContinueWatchingItemMetaData continueWatchingMetaData;

    public EditorialItem() {
    }

    /**
     * With no continue-watching metadata, or a null or empty metadata type, this is false; only
     * the metadata's type is consulted, never this item's own type.
     */
    public boolean isEpisode() {
        return continueWatchingMetaData != null
                && !TextUtils.isEmpty(continueWatchingMetaData.getType())
                && "Episode".equalsIgnoreCase(continueWatchingMetaData.getType());
    }

    public boolean isChannel() {
        return "Channel".equalsIgnoreCase(type);
    }

    public boolean isHighlight() {
        return continueWatchingMetaData != null
                && !TextUtils.isEmpty(continueWatchingMetaData.getType())
                && "Highlight".equalsIgnoreCase(continueWatchingMetaData.getType());
    }

    public boolean isLiveTv() {
        return "LiveTv".equalsIgnoreCase(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EditorialItem that = (EditorialItem) o;

        // An item whose content id is null never equals any other instance, only itself by
        // reference; when this side's id is null and the other's is not, the equals call on the
        // next line returns false.
        if (that.getContentId() == null) {
            return false;
        }

        // Content id is compared case-sensitively while the fields below ignore case, so ids "Abc"
        // and "abc" differ even if everything else matches. Because equal items share an identical
        // id, hashCode stays consistent with this method.
        if (!that.getContentId().equals(contentId)) {
            return false;
        }

        // Each of these checks treats two nulls as a match and a null against a value as a
        // mismatch.
        if (type != null ? !type.equalsIgnoreCase(that.getType()) : that.getType() != null) {
            return false;
        }
        if (slug != null ? !slug.equalsIgnoreCase(that.getSlug()) : that.getSlug() != null) {
            return false;
        }
        // Compares the resolved URL from getImageUrl, not the image objects, so two images whose
        // first non-empty URL is the same count as equal.
        if (getImageUrl() != null ? !getImageUrl().equalsIgnoreCase(that.getImageUrl()) : that.getImageUrl() != null) {
            return false;
        }
        if (category != null ? !category.equalsIgnoreCase(that.getCategory()) : that.getCategory() != null) {
            return false;
        }
        if (description != null ? !description.equalsIgnoreCase(that.getDescription()) : that.getDescription() != null) {
            return false;
        }
        if (summary != null ? !summary.equalsIgnoreCase(that.getSummary()) : that.getSummary() != null) {
            return false;
        }
        if (subCategory != null ? !subCategory.equalsIgnoreCase(that.getSubCategory()) : that.getSubCategory() != null) {
            return false;
        }
        if (tag != null ? !tag.equalsIgnoreCase(that.getTag()) : that.getTag() != null) {
            return false;
        }
        if (genre != null ? !genre.equalsIgnoreCase(that.getGenre()) : that.getGenre() != null) {
            return false;
        }

        // Title, label, caption, count, position, event id and the other fields not checked above
        // do not affect equality.
        return link != null ? link.equalsIgnoreCase(that.getLink()) : that.getLink() == null;
    }

    @Override
    public int hashCode() {
        // Hashes only the content id, so every item with a null id gets the same hash.
        return Objects.hash(contentId);
    }

    /**
     * Picks the first non-empty URL in the order primary, secondary, tertiary, quaternary; the
     * fallback is returned as is, even if empty or null. For example, an empty primary and a
     * secondary of "b.jpg" yield "b.jpg".
     */
    public String getImageUrl() {
        if (image == null) {
            return null;
        } else {
            if (!TextUtils.isEmpty(image.getPrimaryUrl())) {
                return image.getPrimaryUrl();
            } else if (!TextUtils.isEmpty(image.getSecondaryUrl())) {
                return image.getSecondaryUrl();
            } else if (!TextUtils.isEmpty(image.getTertiaryUrl())) {
                return image.getTertiaryUrl();
            } else if (!TextUtils.isEmpty(image.getQuaternaryUrl())) {
                return image.getQuaternaryUrl();
            } else {
                return image.getFallbackUrl();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of these twelve writes is the parcel layout and must stay in step with the
        // Parcel constructor; fields not written here, such as title, count and the
        // continue-watching data, are not carried across.
        out.writeString(type);
        out.writeString(contentId);
        out.writeParcelable(image, flags);
        out.writeString(link);
        out.writeString(slug);
        out.writeString(description);
        out.writeString(category);
        out.writeString(summary);
        out.writeString(subCategory);
        out.writeString(genre);
        out.writeString(label);
        out.writeString(tag);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; inserting or reordering a field on one
     * side only shifts every later string into the wrong field.
     */
    protected EditorialItem(Parcel in) {
        type = in.readString();
        contentId = in.readString();
        // Uses the EditorialImage class loader so the nested parcelable can be resolved when
        // reading.
        image = in.readParcelable(EditorialImage.class.getClassLoader());
        link = in.readString();
        slug = in.readString();
        description = in.readString();
        category = in.readString();
        summary = in.readString();
        subCategory = in.readString();
        genre = in.readString();
        label = in.readString();
        tag = in.readString();
    }

    public static final Creator<EditorialItem> CREATOR = new Creator<EditorialItem>() {
        @Override
        public EditorialItem createFromParcel(Parcel in) {
            return new EditorialItem(in);
        }

        @Override
        public EditorialItem[] newArray(int size) {
            return new EditorialItem[size];
        }
    };

    public String getLink() {
        return link;
    }

    /**
     * Matches "Program" in any case but not the plural, which isPrograms handles; a null or empty
     * type gives false.
     */
    public boolean isProgram() {
        return !TextUtils.isEmpty(type) && "Program".equalsIgnoreCase(type);
    }

    public boolean isPrograms() {
        return !TextUtils.isEmpty(type) && "programs".equalsIgnoreCase(type);
    }

    /**
     * As with the program pair, "Video" and "Videos" are distinct values, each with its own check.
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(type) && "Video".equalsIgnoreCase(type);
    }

    public boolean isVideos() {
        return !TextUtils.isEmpty(type) && "Videos".equalsIgnoreCase(type);
    }

    public void setAdRequest(AdRequestModel adRequest) {
        this.adRequest = adRequest;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setContinueWatchingItem(ContinueWatchingItem continueWatchingItem) {
        this.continueWatchingItem = continueWatchingItem;
    }

    public void setContinueWatchingMetaData(ContinueWatchingItemMetaData continueWatchingMetaData) {
        this.continueWatchingMetaData = continueWatchingMetaData;
    }

    public void setMetaItem(EditorialMetaItem metaItem) {
        this.metaItem = metaItem;
    }

    /**
     * A null position is ignored, keeping the current value, which starts at 0; a non-null Integer
     * is unboxed into the int field.
     */
    public void setPosition(Integer position) {
        if (position == null) {
            return;
        }
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public AdRequestModel getAdRequest() {
        return adRequest;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSlug() {
        return slug;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCategory() {
        return category;
    }

    public void setImage(EditorialImage image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getExtraData.
     */
    public void setExtraData(List<LinkedHashMap<String, Object>> extraData) {
        this.extraData = extraData;
    }

    /**
     * Same rule as setPosition: null leaves the count unchanged, so an item never given a count
     * reports 0.
     */
    public void setCount(Integer count) {
        if (count == null) {
            return;
        }
        this.count = count;
    }

    public ContinueWatchingItem getContinueWatchingItem() {
        return continueWatchingItem;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContinueWatchingItemMetaData getContinueWatchingMetaData() {
        return continueWatchingMetaData;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public EditorialMetaItem getMetaItem() {
        return metaItem;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public String getGenre() {
        return genre;
    }

    public String getSubCategory() {
        return subCategory;
    }

    /** The id of the channel's current event (the sub-category's), when there is one. */
    public String getEventId() {
        return eventId;
    }

    public String getSummary() {
        return summary;
    }

    public String getContentId() {
        return contentId;
    }

    public EditorialImage getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public List<LinkedHashMap<String, Object>> getExtraData() {
        return extraData;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
