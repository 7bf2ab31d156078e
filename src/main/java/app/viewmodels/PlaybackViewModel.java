/*
 * Forwards a video id to a CatchupDetailsLiveData and exposes that loader as the LiveData of
 * PlaybackDataState.
 */
package app.viewmodels;

import androidx.lifecycle.ViewModel;

public class PlaybackViewModel extends ViewModel {
    private CatchupDetailsLiveData playbackLoader = new CatchupDetailsLiveData();

    public PlaybackViewModel() {
    }

    public void loadVideo(String videoId) {
        playbackLoader.setVideoId(videoId);
    }

    public androidx.lifecycle.LiveData<PlaybackDataState> getPlayback() {
        return playbackLoader;
    }
}
