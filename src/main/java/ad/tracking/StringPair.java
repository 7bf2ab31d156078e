/*
 * Immutable-by-convention pair of strings, with value equality on both fields.
 */
package ad.tracking;

public final class StringPair {
    public String first;
    public String second;

    /**
     * Copies through the getters; a null argument throws NullPointerException.
     */
    public StringPair(StringPair other) {
        this.second = other.getSecond();
        this.first = other.getFirst();
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getSecond() {
        return this.second;
    }

    public final String getFirst() {
        return this.first;
    }

    /**
     * Each field is compared null-safely, second first. For example, (null, "b") equals another
     * (null, "b"), but not ("", "b").
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!StringPair.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        StringPair other = (StringPair) obj;
        String second = this.second;
        if (second == null ? other.second != null : !second.equals(other.second)) {
            return false;
        }
        String first = this.first;
        if (first == null ? other.first != null : !first.equals(other.first)) {
            return false;
        }
        return true;
    }
}
