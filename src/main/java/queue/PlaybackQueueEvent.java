package queue;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import java.util.List;

/**
 * Posted on the shared event subject when a player is launched with a queue of videos to play
 * after the first.
 */
public class PlaybackQueueEvent {

    private final List<VideoMetadata> videos;

    public PlaybackQueueEvent(List<VideoMetadata> videos) {
        this.videos = videos;
    }

    public List<VideoMetadata> getVideos() {
        return videos;
    }
}
