/*
 * Channel genre with an id, name, short name and rank; it serves as a FilterOption and sorts by
 * rank.
 */
package com.seltetor.now.android.pojos;

import java.util.Objects;

public class ChannelGenreItem implements Comparable<ChannelGenreItem>, FilterOption {
    private String id;
    private String name;
    private String shortName;
    private int rank;

    public ChannelGenreItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ChannelGenreItem() {
    }

    /**
     * Two genres are equal when both name and rank match; id and shortName play no part, so genres
     * with different ids but the same name and rank are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChannelGenreItem that = (ChannelGenreItem) o;
        return rank == that.rank &&
            Objects.equals(name, that.name);
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Hashes the same two fields, name and rank, that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, rank);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * A null value is ignored, so rank keeps its earlier value, which is 0 if it was never set.
     */
    public void setRank(Integer value) {
        if (value != null) {
            this.rank = value;
        }
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Sorts in ascending order of rank, so rank 1 comes before rank 3.
     */
    @Override
    public int compareTo(ChannelGenreItem o) {
        return Integer.compare(rank, o.rank);
    }
}
