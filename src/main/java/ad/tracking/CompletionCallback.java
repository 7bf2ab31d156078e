/*
 * One-method callback, passed to AdPlayer.load, that signals completion.
 */
package ad.tracking;

public interface CompletionCallback {
    void onComplete();
}
