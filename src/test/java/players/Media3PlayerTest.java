package players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import androidx.media3.session.MediaController;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.seltetor.player.ui.activity.DstvControllerActivity;
import com.seltetor.player.viewmodel.ControllerViewViewModel;
import com.seltetor.player.viewmodel.DstvPlayerListenerViewModel;
import com.seltetor.player.licensing.DstvPlayerMediaDrmCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.StateFlow;
import launch.AppCase;
import token.AccessTokenProvider;
import ui.player.state.AlertState;
import ui.player.state.ErrorAction;
import ui.player.state.ErrorKind;
import ui.player.state.MediaControllerUIState;

/**
 * Job 2, the Media3 player: with the Media3 flag on, a catch-up video opens the controller
 * activity, which asks for the streaming session; the server refuses it, the player does not
 * play and its screen shows the player's error instead of staying black. Leaving picture-in-picture turns the picture-in-picture request off.
 * The player opens over no Manage Devices screen, and closing it leaves the user signed in.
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

        ActivityController<DstvControllerActivity> screen = Robolectric.buildActivity(DstvControllerActivity.class, next).setup();
        DstvControllerActivity player = screen.get();
        assertNull("the player opens over no other screen (Manage Devices)", shadowOf(player).peekNextStartedActivity());
        ControllerViewViewModel controller = viewModel(player, "controllerViewModel");
        StateFlow<MediaControllerUIState> state = field(controller, "controllerStateFlow");
        assertTrue("the controller connects", waitFor(10, () -> state.getValue().getMediaController() != null));
        assertTrue(waitFor(10, () -> server.requests().contains("POST /api/vod-auth/entitlement/session 403")));
        MediaController media = state.getValue().getMediaController();
        DstvPlayerListenerViewModel listener = viewModel(player, "playerListenerViewModel");
        // The video's pre-roll may play; the video does not.
        waitFor(3, () -> media.isPlaying() && !listener.getPulseAdsState().getValue().getPlayPulseAd());
        assertFalse("nothing plays past the refusal", media.isPlaying() && !listener.getPulseAdsState().getValue().getPlayPulseAd());
        assertFalse(server.requests().stream().anyMatch(r -> (r.contains("entitlement") || r.contains("license")) && r.endsWith(" 200")));

        // The server's pre-roll media (a header without tracks) gives the player no end: the test
        // moves on to the video, as the pre-roll's end does.
        if (listener.getPulseAdsState().getValue().getPlayPulseAd()) {
            media.seekToNextMediaItem();
        }
        // The player reads the stream and asks for its licence, whose session is refused: the
        // licence step reports the refusal in the app's words.
        assertTrue(waitFor(15, () -> server.requests().contains("GET /media/vid-harbour-101/manifest.mpd 200")));
        assertTrue("the licence step reports the refusal", waitFor(15, () ->
                DstvPlayerMediaDrmCallback.Companion.getAlertState().getValue() instanceof AlertState.Error));
        assertEquals("Playback session refused", ((AlertState.Error) DstvPlayerMediaDrmCallback.Companion.getAlertState().getValue()).getTitle());
        // The player's load retries wait on the clock, which only moves when the main looper is
        // run forward: the screen then draws the player's error in place of the black screen.
        assertTrue("the player reports its error", waitFor(15, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return !(listener.getErrorState().getValue() instanceof ErrorAction.PlaybackError)
                    || ((ErrorAction.PlaybackError) listener.getErrorState().getValue()).getAction() != ErrorKind.WAIT_FOR_SERVICE;
        }));
        ErrorAction.PlaybackError error = (ErrorAction.PlaybackError) listener.getErrorState().getValue();
        assertTrue("the error is on screen", waitFor(5, () -> composeTexts(player.getWindow().getDecorView()).contains(error.getTitle())));

        controller.setPipModeEnabled(true);
        player.onPictureInPictureModeChanged(false, new Configuration());
        assertFalse("leaving picture-in-picture turns it off", controller.isPipModeEnabled());

        player.finish();
        screen.pause().stop().destroy();
        assertTrue("closing the player keeps the user signed in", new AccessTokenProvider(app).isLoggedIn());
    }

    /**
     * Two episodes from the show page, one after the other: closing the first player releases its
     * session, so the second player starts and reads its stream.
     */
    @Test
    public void aSecondEpisodePlaysAfterTheFirstIsClosed() throws Exception {
        signIn("viewer@example.com", "watch-123");
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().putBoolean("media3_enabled", true).commit();
        for (String id : new String[] {"vid-critters-103", "vid-critters-101"}) {
            ActivityController<DstvControllerActivity> screen = Robolectric.buildActivity(DstvControllerActivity.class,
                    Prefetch.fromShowPage("prg-critters", id)).setup();
            StateFlow<MediaControllerUIState> state = field(viewModel(screen.get(), "controllerViewModel"), "controllerStateFlow");
            assertTrue(id + " starts", waitFor(20, () -> state.getValue().getMediaController() != null));
            MediaController media = state.getValue().getMediaController();
            // The pre-roll's media gives the player no end here: the test moves on to the episode, as its end does.
            if ("PULSE_ADS".equals(String.valueOf(media.getMediaMetadata().title))) {
                media.seekToNextMediaItem();
            }
            assertTrue(id, waitFor(15, () -> server.requests().contains("GET /media/" + id + "/manifest.mpd 200")));
            screen.get().finish();
            screen.pause().stop().destroy();
        }
    }

    /** Close on the refusal's dialog takes the dialog off the screen. */
    @Test
    public void closeTakesTheRefusalOffTheScreen() throws Exception {
        signIn("viewer@example.com", "watch-123");
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().putBoolean("media3_enabled", true).commit();
        ActivityController<DstvControllerActivity> screen = Robolectric.buildActivity(DstvControllerActivity.class, Prefetch.open("vid-harbour-101")).setup();
        View window = screen.get().getWindow().getDecorView();
        assertTrue("the refusal is on screen", waitFor(60, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return composeTexts(window).contains("Playback session refused");
        }));
        click(window, "Close");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse("Close takes the dialog away", composeTexts(window).contains("Playback session refused"));
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    /** Clicks the Compose node (merged, as a user sees it) that shows the text. */
    private static void click(View view, String text) {
        if (view instanceof RootForTest) {
            clickNode(((RootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void clickNode(SemanticsNode node, String text) {
        AccessibilityAction<Function0<Boolean>> click = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (click != null && texts != null && texts.stream().anyMatch(t -> text.equals(t.getText()))) {
            click.getAction().invoke();
        }
        node.getChildren().forEach(child -> clickNode(child, text));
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
