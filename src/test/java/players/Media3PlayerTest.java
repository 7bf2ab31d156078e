package players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.media3.session.MediaController;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.player.VideoPrefetchActivity;
import com.seltetor.player.ui.activity.DstvControllerActivity;
import com.seltetor.player.viewmodel.ControllerViewViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import kotlinx.coroutines.flow.StateFlow;
import launch.AppCase;
import ui.player.state.MediaControllerUIState;

/**
 * Job 2, the Media3 player: with the Media3 flag on, a catch-up video opens the controller
 * activity, which asks for the streaming session; the server refuses it and the player does not
 * play. Leaving picture-in-picture turns the picture-in-picture request off.
 */
public class Media3PlayerTest extends AppCase {
    @Test
    public void catchUpVideoIsRefusedAndPipLeaves() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        signIn("viewer@example.com", "watch-123");
        // As the flag service stores the media3_enabled flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("media3_enabled", true).commit();
        Activity prefetch = Robolectric.buildActivity(VideoPrefetchActivity.class,
                new Intent(app, VideoPrefetchActivity.class).putExtra("video_id", "vid-harbour-101")).setup().get();
        waitFor(10, () -> shadowOf(prefetch).peekNextStartedActivity() != null);
        Intent next = shadowOf(prefetch).getNextStartedActivity();
        assertNotNull("the video opens a player", next);
        assertEquals(DstvControllerActivity.class.getName(), next.getComponent().getClassName());

        DstvControllerActivity player = Robolectric.buildActivity(DstvControllerActivity.class, next).setup().get();
        ControllerViewViewModel controller = viewModel(player, "controllerViewModel");
        StateFlow<MediaControllerUIState> state = field(controller, "controllerStateFlow");
        assertTrue("the controller connects", waitFor(10, () -> state.getValue().getMediaController() != null));
        assertTrue(waitFor(10, () -> server.requests().contains("POST /api/vod-auth/entitlement/session 403")));
        MediaController media = state.getValue().getMediaController();
        waitFor(3, () -> media.isPlaying());
        assertFalse("nothing plays past the refusal", media.isPlaying());
        assertFalse(server.requests().stream().anyMatch(r -> (r.contains("entitlement") || r.contains("license")) && r.endsWith(" 200")));

        controller.setPipModeEnabled(true);
        player.onPictureInPictureModeChanged(false, new Configuration());
        assertFalse("leaving picture-in-picture turns it off", controller.isPipModeEnabled());
    }

    @SuppressWarnings("unchecked")
    static <T> T viewModel(Object activity, String name) throws Exception {
        return (T) ((kotlin.Lazy<?>) field(activity, name + "$delegate")).getValue();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
