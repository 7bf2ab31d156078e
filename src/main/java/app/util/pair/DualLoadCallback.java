/*
 * Callback that receives two sources in one call, each paired with its own fetcher.
 */
package app.util.pair;

public interface DualLoadCallback<S> {

    void load(S source1, fetching.Fetcher fetcher1, S source2, fetching.Fetcher fetcher2);
}
