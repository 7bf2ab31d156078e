/*
 * Carries the result of a playback load: one video, a video list and an ad request. It also
 * carries the success, loading and error fields that the factories set on the base state. Each
 * static factory sets exactly one of those on a fresh instance. The package-private data fields
 * can be set by code in this package.
 */
package app.viewmodels;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import java.util.List;

import ui.BaseDataState;

public class PlaybackDataState extends BaseDataState {

    VideoMetadata video;
    List<VideoMetadata> videos;
    AdRequestModel adRequest;

    static PlaybackDataState success() {
        PlaybackDataState playbackDataState = new PlaybackDataState();
        playbackDataState.success = true;
        return playbackDataState;
    }

    static PlaybackDataState loading() {
        PlaybackDataState playbackDataState = new PlaybackDataState();
        playbackDataState.loading = true;
        return playbackDataState;
    }

    static PlaybackDataState error(Throwable error) {
        PlaybackDataState playbackDataState = new PlaybackDataState();
        playbackDataState.error = error;
        return playbackDataState;
    }

    PlaybackDataState() {

    }

    public AdRequestModel getAdRequest() {
        return adRequest;
    }

    public List<VideoMetadata> getVideos() {
        return videos;
    }

    public VideoMetadata getVideo() {
        return video;
    }
}
