package players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.leanback.livetv.TVChannelsBrowseFragment;
import com.seltetor.now.android.ui.leanback.player.TvPlayerActivity;
import com.seltetor.now.android.ui.livetv.ChannelPrefetchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.events.EventBus;
import app.events.PlayerErrorEvent;
import app.events.PlayerErrorType;
import app.resources7.ViewIds;
import launch.AppCase;
import player.VideoPlayerPresenter;

/**
 * The TV's ExoPlayer 2 player: a catch-up video opened on a TV goes to the TV player. Once the
 * presenter hands over an authorised session (onEnded, which the server never lets happen, so the
 * test calls it) the player asks the ad server for the video's pre-roll. The session is refused:
 * with the TV's web home on (the server's flag), the player hands its error to the web home, which
 * passes it to its page, and closes. A live channel opens the TV player with its channels panel.
 */
@Config(qualifiers = "television")
public class TvPlayerTest extends AppCase {
    @Test
    public void tvPlayerAsksForThePreRollAndHandsOnTheRefusal() throws Exception {
        television();
        signIn("viewer@example.com", "watch-123");
        // What the TV's web home (LeanbackWebActivity) listens for and passes on to its page.
        List<PlayerErrorEvent> errors = new CopyOnWriteArrayList<>();
        EventBus.getInstance().observe(PlayerErrorEvent.class).subscribe(errors::add);

        Intent next = Prefetch.open("vid-harbour-101");
        assertEquals(TvPlayerActivity.class.getName(), next.getComponent().getClassName());
        TvPlayerActivity player = Robolectric.buildActivity(TvPlayerActivity.class, next).setup().get();

        VideoPlayerPresenter presenter = Media3PlayerTest.field(player, "playerView");
        waitFor(10, () -> presenter.getPlayer().getPlayer() != null);
        player.onEnded();
        assertTrue("the video's ad session is asked for", waitFor(10, () -> server.requests().stream()
                .anyMatch(r -> r.startsWith("GET /proxy/distributor/v2") && r.contains("ci=vid-harbour-101") && r.endsWith(" 200"))));

        assertTrue("the refusal is handed to the web home", waitFor(20, () -> !errors.isEmpty()));
        assertEquals(PlayerErrorType.PLAYER_ERROR, errors.get(0).getErrorType());
        assertEquals("Whoops", errors.get(0).getErrorTitle());
        assertTrue("the player closes", player.isFinishing());
        assertTrue(server.requests().contains("POST /api/vod-auth/entitlement/session 403"));
        assertTrue(server.requests().stream().noneMatch(r -> (r.contains("entitlement") || r.contains("license")) && r.endsWith(" 200")));
    }

    @Test
    public void liveChannelOpensTheTvPlayerWithItsChannels() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        television();
        signIn("viewer@example.com", "watch-123");
        Activity prefetch = Robolectric.buildActivity(ChannelPrefetchActivity.class,
                new Intent(app, ChannelPrefetchActivity.class).putExtra("channel_id", "NOV")).setup().get();
        waitFor(10, () -> shadowOf(prefetch).peekNextStartedActivity() != null);
        Intent next = shadowOf(prefetch).getNextStartedActivity();
        assertEquals(TvPlayerActivity.class.getName(), next.getComponent().getClassName());

        TvPlayerActivity player = Robolectric.buildActivity(TvPlayerActivity.class, next).setup().get();
        assertTrue(player.getSupportFragmentManager().findFragmentById(ViewIds.browse) instanceof TVChannelsBrowseFragment);
        assertFalse(player.isFinishing());
    }
}
