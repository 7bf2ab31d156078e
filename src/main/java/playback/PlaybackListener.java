package playback;

/**
 * Receives the clicks on the TV player's row actions: seek forward and back to a position, the
 * settings action and the picture-in-picture action.
 */
public interface PlaybackListener {
    void onSeekForward(long position);

    void onSeekBackward(long position);

    void onSettingsClicked();

    void onPictureInPictureClicked();
}
