/*
 * Holds four fixed batching limits: the largest item size, the most items per batch, the largest
 * batch size and the age threshold for old batches. It is immutable, with value equality and
 * hashing over all four fields.
 */
package app.request;

public final class FeatureStorageConfiguration {
    private final long maxItemSize;
    private final int maxItemsPerBatch;
    private final long maxBatchSize;
    private final long oldBatchThreshold;

    public FeatureStorageConfiguration(long maxItemSize, int maxItemsPerBatch, long maxBatchSize, long oldBatchThreshold) {
        this.maxItemSize = maxItemSize;
        this.maxItemsPerBatch = maxItemsPerBatch;
        this.maxBatchSize = maxBatchSize;
        this.oldBatchThreshold = oldBatchThreshold;
    }

    public final long getMaxBatchSize() {
        return this.maxBatchSize;
    }

    public final int getMaxItemsPerBatch() {
        return this.maxItemsPerBatch;
    }

    public final long getMaxItemSize() {
        return this.maxItemSize;
    }

    public final long getOldBatchThreshold() {
        return this.oldBatchThreshold;
    }

    public boolean equals(Object other) {
        // The same reference returns true at once; otherwise every one of the four fields must
        // match, the same fields that hashCode mixes.
        if (this != other) {
            if (!(other instanceof FeatureStorageConfiguration)) {
                return false;
            }
            FeatureStorageConfiguration that = (FeatureStorageConfiguration) other;
            if (this.maxItemSize != that.maxItemSize) {
                return false;
            }
            if (this.maxItemsPerBatch != that.maxItemsPerBatch) {
                return false;
            }
            if (this.maxBatchSize != that.maxBatchSize) {
                return false;
            }
            if (this.oldBatchThreshold != that.oldBatchThreshold) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Combines the four hashes with the factor 31. For example, sizes 10, 2, 100 and 5 give
        // 10, then 10*31+2=312, then 312*31+100=9772, then 9772*31+5=302937.
        int result = Long.hashCode(this.maxItemSize);
        result = result * 31 + Integer.hashCode(this.maxItemsPerBatch);
        result = result * 31 + Long.hashCode(this.maxBatchSize);
        return result * 31 + Long.hashCode(this.oldBatchThreshold);
    }

    public String toString() {
        return "FeatureStorageConfiguration(maxItemSize=" + this.maxItemSize + ", maxItemsPerBatch=" + this.maxItemsPerBatch + ", maxBatchSize=" + this.maxBatchSize + ", oldBatchThreshold=" + this.oldBatchThreshold + ")";
    }
}
