package players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.player.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.network2.NetworkProvider;
import app.viewmodels.AutoPlayViewModel;
import settings.SettingsRepository;
import launch.AppCase;

/**
 * Next-episode autoplay on the phone: a catch-up episode opened in the player makes it look up the
 * season's next episode, which is what the autoplay prompt offers at the episode's end.
 */
public class NextEpisodeTest extends AppCase {
    @Test
    public void catchUpEpisodeOffersTheNextEpisode() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // The flags as the splash syncs them (autoplay is a server flag).
        SettingsRepository settings = NetworkProvider.INSTANCE.getSettingsStore();
        java.util.concurrent.atomic.AtomicBoolean synced = new java.util.concurrent.atomic.AtomicBoolean();
        settings.syncSettings(settings.getProfileId(), true).subscribe(() -> synced.set(true), e -> synced.set(true));
        waitFor(10, synced::get);
        Intent next = Prefetch.open("vid-harbour-101");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        AutoPlayViewModel autoPlay = new ViewModelProvider(player).get(AutoPlayViewModel.class);
        boolean got = waitFor(10, () -> autoPlay.getAutoPlayNextEpisodeLiveData().getValue() != null);
        assertTrue("the next episode is looked up", got);
    }
}
