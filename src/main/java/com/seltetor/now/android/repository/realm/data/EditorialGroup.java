/*
 * Describes one editorial group: a type string and a name that classify it, the items it shows,
 * and paging and ordering numbers filled in through setters. The is-checks compare
 * case-insensitively against fixed strings, so a null type or name makes each of them false.
 */
package com.seltetor.now.android.repository.realm.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EditorialGroup implements Parcelable {

    private String type;
    private String name;
    private String subtitle;

    private List<EditorialItem> items;

    /**
     * Boxed so that an unset value stays null, unlike rank and lastUpdated, which default to 0.
     */
    private Integer totalCount;
    private Integer offset;
    private Integer limit;
    private Integer position;
    private int rank;
    private long lastUpdated;

    /**
     * Case-insensitive, so "CATCHUP" matches, but "CatchupWithMore" does not; that value has its
     * own check below.
     */
    public boolean isCatchup() {
        return "Catchup".equalsIgnoreCase(type);
    }

    public boolean isCatchupWithMore() {
        return "CatchupWithMore".equalsIgnoreCase(type);
    }

    public boolean isChannelGroups() {
        return "ChannelGroups".equalsIgnoreCase(type);
    }

    public boolean isPersonalisedCatchup() {
        return "PersonalisedCatchup".equalsIgnoreCase(type);
    }

    /**
     * Unlike the other checks, this one looks at the name, not the type.
     */
    public boolean isMyList() {
        return "My List".equalsIgnoreCase(name);
    }

    public boolean isTv() {
        return "TV".equalsIgnoreCase(type);
    }

    @Override
    public String toString() {
        // The last placeholder receives the items list itself, so the list's toString, or null, is
        // printed rather than a count.
        return String.format("Editorial rank: %1s name: %2s type: %3s # items: %4s", getRank(), getName(), getType(), getItems());
    }

    public String getType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<EditorialItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public int getRank() {
        return rank;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setItems(List<EditorialItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
