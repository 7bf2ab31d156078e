package cache.keys;

/**
 * Hash key made of up to three Class references. first and second must be non-null, because equals
 * and hashCode call methods on them directly. third may be null. The key is mutable through
 * setClasses, so changing a key that is already stored in a hash map leaves its entry in the wrong
 * bucket.
 */
public class MultiClassKey {
    private Class<?> first;
    private Class<?> second;
    private Class<?> third;

    public MultiClassKey() {
    }

    /**
     * Sets the classes that make up this key.
     * @param first Class first part of the key
     * @param second Class second part of the key
     * @param third Class third part of the key
     */
    public void setClasses(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * @return true if the key's are equal.
     * Key is the same if it's the same object or if contains same first, second and last class object reference
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            MultiClassKey that = (MultiClassKey)o;
            // A null first or second throws NullPointerException here rather than returning false.
            if (!this.first.equals(that.first)) {
                return false;
            } else if (!this.second.equals(that.second)) {
                return false;
            } else {
                return com.bumptech.glide.util.Util.bothNullOrEqual(this.third, that.third);
            }
        } else {
            return false;
        }
    }

    /**
     * @return generated hashcode for the key.
     * Key is generated from the first second and last class object reference hashcodes.
     */
    @Override
    public int hashCode() {
        int result = this.first.hashCode();
        result = 31 * result + this.second.hashCode();
        // A null third adds 0, which keeps this consistent with the null-safe comparison in
        // equals. With hashes h1, h2 and h3 the result is (31*h1 + h2)*31 + h3.
        result = 31 * result + (this.third != null ? this.third.hashCode() : 0);
        return result;
    }

    /**
     * @param first Class first part of the key
     * @param second Class second part of the key
     * @param third Class third part of the key
     */
    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        setClasses(first, second, third);
    }

    @Override
    public String toString() {
        return "MultiClassKey{" +
                "first=" + first +
                ", second=" + second +
                '}';
    }
}
