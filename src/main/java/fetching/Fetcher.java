package fetching;

/**
 * The fetcher paired with each source given to a DualLoadCallback.
 */
public interface Fetcher {
}
