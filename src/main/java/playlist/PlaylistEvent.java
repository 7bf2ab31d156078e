package playlist;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import java.util.List;

/**
 * Posted on the shared event subject when a player is launched with a playlist, so that the player
 * screen picks up the videos that follow the one it plays.
 */
public class PlaylistEvent {

    private final List<VideoMetadata> playlist;

    public PlaylistEvent(List<VideoMetadata> playlist) {
        this.playlist = playlist;
    }

    public List<VideoMetadata> getPlaylist() {
        return playlist;
    }
}
