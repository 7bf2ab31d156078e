/*
 * Callback that receives two Ad values at once, a left one and a right one.
 */
package app.listeners;

public interface PairListener {
    void onPair(Ad adLeft, Ad adRight);
}
