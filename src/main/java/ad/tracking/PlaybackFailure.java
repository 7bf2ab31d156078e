/*
 * Ways that ad playback can fail; mapPlaybackError turns each into a number.
 */
package ad.tracking;

public enum PlaybackFailure {
    REQUEST_FAILED,
    REQUEST_TIMED_OUT,
    NO_SUPPORTED_MEDIA_FILE,
    COULD_NOT_PLAY
}
