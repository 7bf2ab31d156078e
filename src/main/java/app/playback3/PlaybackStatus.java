package app.playback3;

/**
 * Exposes two playback state flags: buffering and active.
 */
public interface PlaybackStatus {
    boolean isBuffering();

    boolean isActive();
}
