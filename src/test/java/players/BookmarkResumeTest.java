package players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.player.PlayerActivity;
import com.seltetor.now.android.ui.mobile.player.PlayerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.resources3.ViewIds;
import player.VideoPlayerPresenter;

import launch.AppCase;

/**
 * Resuming: a position saved for a video on another device of the account is fetched from the
 * bookmark service (under the API version) when the player opens the video, and the player
 * starts from it.
 */
public class BookmarkResumeTest extends AppCase {
    @Test
    public void catchUpVideoResumesFromTheSavedPosition() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        call("POST", "/api/cs-mobile/bookmark-manager/v7/saveBookmark", token,
                "{\"genref\":\"gr-vid-harbour-101\",\"timeInSeconds\":600}");
        Intent next = Prefetch.open("vid-harbour-101");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        PlayerFragment fragment = (PlayerFragment) player.getSupportFragmentManager().findFragmentById(ViewIds.player_fragment);
        VideoPlayerPresenter presenter = Media3PlayerTest.field(fragment, "presenter");
        assertTrue("the saved position is fetched", waitFor(10, () -> server.requests()
                .contains("GET /api/cs-mobile/bookmark-manager/v7/getBookmark;genref=gr-vid-harbour-101 200")));
        assertEquals("the player starts from it", 600_000L, (long) Media3PlayerTest.<Long>field(presenter.getPlayer(), "resumePositionMs"));
    }
}
