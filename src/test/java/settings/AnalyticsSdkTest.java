package settings;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import app.injection.ServiceLocator;
import app.playback3.PlayerListener;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import org.junit.Test;
import org.threeten.bp.Duration;

import launch.AppCase;

/**
 * The analytics SDK that the app starts: it fetches the workspace's configuration and state-sync
 * script from the server and runs the script on Rhino over the session and the tracker's events
 * (VideoPlay when the player's media is ready; the server's refused DRM sessions keep real
 * playback from getting there, so the test tells the app's tracking what the player tells it),
 * stores the user state that the script returns and uploads its events and state.
 */
public class AnalyticsSdkTest extends AppCase {
    @Test
    public void scriptCountsTheSessionAndVideoPlayAndUploadsReachTheServer() throws Exception {
        signIn("viewer@example.com", "watch-123");
        VideoMetadata video = new VideoMetadata.Builder().setId("vid-harbour-101").setTitle("The Storm")
                .setTimestamp(Duration.ofSeconds(1)).build();
        ServiceLocator.getContainer().getTrackingManager().onMediaReady(video, Duration.ZERO, "play-1", false, new PlayerListener.QueryOptions());
        SharedPreferences sdk = ApplicationProvider.getApplicationContext()
                .getSharedPreferences("welredor-00000000-0000-0000-0000-000000000000", Context.MODE_PRIVATE);
        // query 1 counts sessions, query 2 VideoPlay events (stubs/server/data/analytics.json)
        assertTrue(sdk.getAll().toString(), waitFor(60, () -> sdk.getString("internalQueryStates", "")
                .matches("(?s).*\"1\":\\{[^{]*\"state\":\\{\"count\":1\\b.*\"2\":\\{[^{]*\"state\":\\{\"count\":1\\b.*")));
        assertTrue(server.requests().toString(), waitFor(30, () -> server.requests().stream().anyMatch(r -> r.matches("POST /v1/events/batch\\S* 200"))
                && server.requests().stream().anyMatch(r -> r.matches("POST /v1/state\\S* 200"))));
    }
}
