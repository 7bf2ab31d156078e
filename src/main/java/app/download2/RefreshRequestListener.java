/*
 * Single-method callback signalling that a refresh has been requested.
 */
package app.download2;

public interface RefreshRequestListener {
    void onRefreshRequested();
}
