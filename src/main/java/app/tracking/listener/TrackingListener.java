package app.tracking.listener;

import shortcut.MvpView;

/**
 * View callback for a playback error, with its message and dialog title.
 */
public interface TrackingListener extends MvpView {

    void onPlaybackError(String message, String title);


}
