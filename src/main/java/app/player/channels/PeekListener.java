/*
 * Callback told whether peek mode is now on or off.
 */
package app.player.channels;

public interface PeekListener {
    void onPeekChanged(boolean peek);
}
