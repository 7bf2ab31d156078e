/*
 * Tracking key for a CUSTOM event, told apart from other custom keys by its string.
 */
package ad.tracking;

public final class CustomEventKey extends TrackingKey {
    public String key;

    public CustomEventKey(String key) {
        super(TrackingEvent.CUSTOM);
        this.key = key;
    }

    /**
     * Only the string is compared, because every instance is built with CUSTOM. The class must
     * match exactly. A null key makes both equals and hashCode throw.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CustomEventKey.class != o.getClass()) {
            return false;
        }
        return this.key.equals(((CustomEventKey) o).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode() * this.event.hashCode();
    }
}
