package players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.player.PlayerActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.player.channels.TrackSelectionDialogFragment;
import app.resources3.ViewIds;
import launch.AppCase;

/**
 * Job 1, the ExoPlayer 2 player: a catch-up video opened by its id is fetched, handed to the
 * mobile player, which asks for a DRM session; the server refuses it, and the player shows its
 * error instead of playing, after three retries.
 */
public class CatchUpPlayerTest extends AppCase {
    @Test
    public void catchUpVideoShowsTheRefusal() throws Exception {
        signIn("viewer@example.com", "watch-123");
        Intent next = Prefetch.open("vid-harbour-101");
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        View message = player.findViewById(ViewIds.player_message_view);
        assertTrue("the refusal is shown", waitFor(15, () -> message.getVisibility() == View.VISIBLE));
        assertEquals("Whoops", ((TextView) player.findViewById(ViewIds.player_message_title)).getText().toString());
        assertTrue(server.requests().contains("POST /api/vod-auth/entitlement/session 403"));
        // The presenter retries a refused authorisation three times before it shows the error
        // (each authorisation makes three attempts at the session), and none after.
        assertEquals(12, sessionRequests());
        waitFor(3, () -> false);
        assertEquals(12, sessionRequests());
        assertFalse("no session or licence was granted", server.requests().stream()
                .anyMatch(r -> (r.contains("entitlement") || r.contains("license")) && r.endsWith(" 200")));
    }

    /**
     * The player's settings dialog open while the screen is made again (a change of the device's
     * settings): the dialog, whose tracks and answers stayed with the old screen, closes instead
     * of stopping the app.
     */
    @Test
    public void settingsDialogClosesWhenThePlayerIsMadeAgain() throws Exception {
        signIn("viewer@example.com", "watch-123");
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, Prefetch.open("vid-harbour-101")).setup();
        // The cog opens the dialog once the player has made its player.
        assertTrue("the settings dialog opens", waitFor(15, () -> {
            screen.get().findViewById(ViewIds.video_quality_image_button).performClick();
            ShadowLooper.idleMainLooper();
            return dialogs(screen.get()) > 0;
        }));
        assertEquals(1, dialogs(screen.get()));

        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(0, dialogs(screen.get()));
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    /**
     * A quality tapped in the settings dialog and then cancelled is not applied by a later OK: the
     * dialog opened again and confirmed untouched leaves the quality that was chosen before.
     */
    @Test
    public void cancelledQualityIsNotAppliedByALaterOk() throws Exception {
        signIn("viewer@example.com", "watch-123");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, Prefetch.open("vid-harbour-101")).setup().get();
        View dialog = openSettings(player);
        List<String> before = chosenQuality(dialog);
        tap(dialog, "Data saver");
        tap(dialog, "Cancel");
        tap(openSettings(player), "OK");
        assertEquals(before, chosenQuality(openSettings(player)));
    }

    /**
     * A second video opened into the running player (the player screen takes it as a new intent),
     * then the screen made again: it plays the second video again, not the first.
     */
    @Test
    public void playerMadeAgainPlaysTheVideoItWasLastGiven() throws Exception {
        signIn("viewer@example.com", "watch-123");
        Intent harbour = Prefetch.open("vid-harbour-101");
        Intent redline = Prefetch.open("vid-redline");
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, harbour).setup();
        screen.newIntent(redline);
        // Made again as Android does on a change of the device's settings: from the intent that the
        // screen last held (Robolectric's recreate() keeps the first one) and its saved state.
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved).pause().stop().destroy();
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, screen.get().getIntent()).setup(saved).get();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(again).toString(), shows(again, "Redline"));
    }

    /** Taps the cog until the settings dialog opens, and answers the dialog's view. */
    private static View openSettings(PlayerActivity player) {
        assertTrue("the settings dialog opens", waitFor(15, () -> {
            player.findViewById(ViewIds.video_quality_image_button).performClick();
            ShadowLooper.idleMainLooper();
            return dialogs(player) > 0;
        }));
        return player.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof TrackSelectionDialogFragment).findFirst().get().requireView();
    }

    /** The texts of the quality row whose radio button is checked, or none. */
    private static List<String> chosenQuality(View dialog) {
        View checked = find(dialog, v -> v instanceof RadioButton && ((RadioButton) v).isChecked());
        return checked == null ? null : texts((View) checked.getParent());
    }

    /** The player's settings dialogs in the screen's fragments. */
    private static long dialogs(PlayerActivity screen) {
        return screen.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof TrackSelectionDialogFragment).count();
    }

    private long sessionRequests() {
        return server.requests().stream().filter(r -> r.startsWith("POST /api/vod-auth/entitlement/session")).count();
    }
}
