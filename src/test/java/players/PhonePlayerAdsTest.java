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
import launch.AppCase;
import player.VideoPlayerPresenter;

/**
 * Ads on the phone's ExoPlayer 2 player: once the presenter reports an authorised session to the
 * view (onEnded, called right before the content is prepared), the player asks the ad server for
 * the catch-up video's pre-roll and plays its media file. The server never authorises a session, so the test makes the
 * presenter's view call itself.
 */
public class PhonePlayerAdsTest extends AppCase {
    @Test
    public void phonePlayerRequestsThePreRoll() throws Exception {
        signIn("viewer@example.com", "watch-123");
        Intent next = Prefetch.open("vid-harbour-101");
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        PlayerFragment fragment = (PlayerFragment) player.getSupportFragmentManager().findFragmentById(ViewIds.player_fragment);
        // The presenter calls onEnded once its ExoPlayer exists (created on the player's own start).
        VideoPlayerPresenter presenter = Media3PlayerTest.field(fragment, "presenter");
        waitFor(30, () -> presenter.getPlayer().getPlayer() != null);
        fragment.onEnded();
        assertTrue("the video's ad session is asked for", waitFor(30, () -> server.requests().stream()
                .anyMatch(r -> r.startsWith("GET /proxy/distributor/v2") && r.contains("ci=vid-harbour-101") && r.endsWith(" 200"))));
        assertTrue("its pre-roll starts", waitFor(30, () -> server.requests().stream()
                .anyMatch(r -> r.startsWith("GET /ads/track?") && r.contains("event=impression"))));
        assertTrue("the player loads its media file", waitFor(60, () -> server.requests().stream()
                .anyMatch(r -> r.startsWith("GET /ads/media/") && r.endsWith(" 200"))));
    }
}
