package players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.player.PlayerActivity;
import com.seltetor.now.android.ui.mobile.player.PlayerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.network2.NetworkProvider;
import app.resources3.ViewIds;
import app.viewmodels.AutoPlayViewModel;
import launch.AppCase;
import settings.SettingsRepository;

/**
 * Next-episode autoplay on the phone at an episode's end: the catch-up episode is opened with the
 * programme's last season as its playlist, handed to the player over the shared event subject
 * before the player starts; once the next episode has been looked up, the end of the content (the
 * presenter's onReset) opens that episode from the playlist in the same player.
 */
public class NextEpisodeEndTest extends AppCase {
    @Test
    public void episodeEndOpensTheNextEpisode() throws Exception {
        signIn("viewer@example.com", "watch-123");
        SettingsRepository settings = NetworkProvider.INSTANCE.getSettingsStore();
        AtomicBoolean synced = new AtomicBoolean();
        settings.syncSettings(settings.getProfileId(), true).subscribe(() -> synced.set(true), e -> synced.set(true));
        waitFor(10, synced::get);
        Intent next = Prefetch.open("vid-harbour-201");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        AutoPlayViewModel autoPlay = new ViewModelProvider(player).get(AutoPlayViewModel.class);
        assertTrue(waitFor(10, () -> autoPlay.getAutoPlayNextEpisodeLiveData().getValue() != null));
        PlayerFragment fragment = (PlayerFragment) player.getSupportFragmentManager().findFragmentById(ViewIds.player_fragment);
        // What the presenter tells the view when the episode's content has played to its end.
        fragment.onReset();
        boolean opened = waitFor(10, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return server.requests().stream().anyMatch(r -> r.startsWith("GET /api/cs-mobile/bookmark-manager/v7/getBookmark;genref=gr-vid-harbour-202"));
        });
        assertTrue("the next episode opens", opened);
        // Its title is in the player's title bar, under the message of its refused licence.
        assertEquals("S2 E2: Low Water", ((TextView) player.findViewById(ViewIds.episode_title)).getText().toString());
        assertFalse(player.isFinishing());
    }
}
