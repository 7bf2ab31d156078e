package players;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.ui.mobile.player.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.threeten.bp.Duration;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.injection.ServiceLocator;
import app.playback3.PlayerListener;
import launch.AppCase;

/**
 * Playback analytics: the phone player's failure to load the catch-up video (the server serves no
 * media; its playback error goes to the presenter's error handling) is fed to the tracking
 * dispatcher, whose trackers (registered at start-up with the analytics flags at their defaults)
 * include Segment: its "Video Playback Error" event, naming the asset and the signed-in user, is
 * queued by the Segment library for sending. Playback start events need an authorised session,
 * which the server never gives.
 */
public class PlaybackAnalyticsTest extends AppCase {
    @Test
    public void playbackErrorReachesTheSegmentQueue() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        signIn("viewer@example.com", "watch-123");
        Intent next = Prefetch.open("vid-harbour-101");
        Robolectric.buildActivity(PlayerActivity.class, next).setup();

        File queue = app.getDir("segment-disk-queue", Context.MODE_PRIVATE);
        assertTrue("the playback error is queued for Segment", waitFor(20, () -> queued(queue).contains("\"event\":\"Video Playback Error\"")));
        String event = queued(queue).replaceAll("(?s).*\"event\":\"Video Playback Error\"", "");
        assertTrue(event, event.matches("(?s)[^}]*\"user_id\":\"100001\".*"));
        assertTrue(event, event.matches("(?s)[^}]*\"asset_id\":\"gr-vid-harbour-101\".*"));
    }

    /**
     * A video that becomes ready is tracked by the analytics SDK as VideoPlay (the server's refused
     * DRM sessions keep real playback from getting there, so the test tells the app's tracking what
     * the player tells it), with the video's channel in the event's enriched data.
     */
    @Test
    public void videoPlayNamesTheChannel() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        signIn("viewer@example.com", "watch-123");
        VideoMetadata video = new VideoMetadata.Builder().setId("vid-harbour-101").setTitle("The Storm")
                .setChannelName("Harbour TV").setDuration(2640).setTimestamp(Duration.ofSeconds(1)).build();
        ServiceLocator.getContainer().getTrackingManager().onMediaReady(video, Duration.ZERO, "play-1", false, new PlayerListener.QueryOptions());
        assertTrue("VideoPlay is stored", waitFor(30, () -> !videoPlays(app).isEmpty()));
        assertTrue(videoPlays(app), videoPlays(app).contains("\"channel\":\"Harbour TV\""));
    }

    /** The properties of the VideoPlay events in the analytics SDK's databases. */
    private static String videoPlays(Context app) {
        StringBuilder out = new StringBuilder();
        for (String name : app.databaseList()) {
            if (!name.endsWith(".db")) {
                continue;
            }
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor events = db.rawQuery("SELECT properties FROM events WHERE name = ?", new String[] {"VideoPlay"})) {
                while (events.moveToNext()) {
                    out.append(events.getString(0));
                }
            } catch (SQLiteException notTheSdks) {
                // another database of the app
            }
        }
        return out.toString();
    }

    /** The text of the Segment library's disk queue. */
    private static String queued(File folder) {
        StringBuilder out = new StringBuilder();
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            try {
                out.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                // being written: read on the next round
            }
        }
        return out.toString();
    }
}
