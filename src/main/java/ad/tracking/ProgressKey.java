/*
 * Tracking key for a CREATIVE_PROGRESS point, identified by a progress value and a position.
 */
package ad.tracking;

public final class ProgressKey extends TrackingKey {
    public int position;
    public float progress;

    public ProgressKey(float progress, int position) {
        super(TrackingEvent.CREATIVE_PROGRESS);
        this.position = position;
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ProgressKey.class != o.getClass()) {
            return false;
        }
        ProgressKey other = (ProgressKey) o;
        // Floats are compared with ==, so keys must carry the exact same progress value to match.
        return this.position == other.position && this.progress == other.progress;
    }

    @Override
    public final int hashCode() {
        // The hash is the progress bits, negated unless the position is 1. For example, progress
        // 0.5 at positions 2 and 3 gives the same negative hash, which equals then tells apart.
        return Float.floatToIntBits(this.progress) * (this.position != 1 ? -1 : 1);
    }
}
