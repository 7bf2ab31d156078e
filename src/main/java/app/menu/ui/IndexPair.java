/*
 * Immutable-by-index pair of ints with a mutable display title; equality and hashing use only the
 * two ints.
 */
package app.menu.ui;

import java.util.Objects;

public class IndexPair {
    /**
     * Not part of equals or hashCode, so pairs differing only in title compare equal.
     */
    private String title;
    private int firstValue;
    private int secondValue;

    public IndexPair(int firstValue, int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match keeps subclasses from comparing equal to a plain IndexPair.
        if (o == null || getClass() != o.getClass()) return false;
        IndexPair indexPair = (IndexPair) o;
        return firstValue == indexPair.firstValue &&
                secondValue == indexPair.secondValue;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: hashes the same two ints, ignoring title.
        return Objects.hash(firstValue, secondValue);
    }

    public int getSecondValue() {
        return secondValue;
    }

    public String getTitle() {
        return title;
    }
    public int getFirstValue() {
        return firstValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
