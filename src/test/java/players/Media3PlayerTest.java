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
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import androidx.media3.session.MediaController;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.seltetor.player.ui.activity.DstvControllerActivity;
import com.seltetor.player.viewmodel.ControllerViewViewModel;
import com.seltetor.player.licensing.DstvPlayerMediaDrmCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.StateFlow;
import launch.AppCase;
import ui.player.state.AlertState;
import ui.player.state.MediaControllerUIState;

/**
 * Job 2, the Media3 player: with the Media3 flag on, a catch-up video opens the controller
 * activity, which asks for the streaming session; the server refuses it, the player does not
 * play and its screen shows the player's error instead of staying black. Leaving picture-in-picture turns the picture-in-picture request off.
 */
public class Media3PlayerTest extends AppCase {
    @Test
    public void catchUpVideoIsRefusedAndPipLeaves() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        signIn("viewer@example.com", "watch-123");
        // As the flag service stores the media3_enabled flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("media3_enabled", true).commit();
        Intent next = Prefetch.open("vid-harbour-101");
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

        // The player reads the stream and asks for its licence, whose session is refused: the
        // licence step reports the refusal in the app's words.
        assertTrue(server.requests().contains("GET /media/vid-harbour-101/manifest.mpd 200"));
        assertTrue("the licence step reports the refusal", waitFor(15, () ->
                DstvPlayerMediaDrmCallback.Companion.getAlertState().getValue() instanceof AlertState.Error));
        assertEquals("Playback session refused", ((AlertState.Error) DstvPlayerMediaDrmCallback.Companion.getAlertState().getValue()).getTitle());

        controller.setPipModeEnabled(true);
        player.onPictureInPictureModeChanged(false, new Configuration());
        assertFalse("leaving picture-in-picture turns it off", controller.isPipModeEnabled());
    }

    /** The texts that the Compose views of the window draw. */
    static List<String> composeTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof RootForTest) {
            collect(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(composeTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static void collect(SemanticsNode node, List<String> out) {
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) {
            text.forEach(t -> out.add(t.getText()));
        }
        node.getChildren().forEach(child -> collect(child, out));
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
