/*
 * Drives the deep-link entry activity with VIEW intents and reads which activities it starts. The
 * cases are every route of the registry with placeholder values, an unknown address, a link opened
 * while signed out, and the video-quality link, whose choice must show again in Settings. The
 * signed-in tests make the first profile current first. Started intents come from Robolectric's
 * queue, and each read takes one intent out of it.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.test.core.app.ApplicationProvider;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.seltetor.now.android.deeplinks.DeepLinkActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;
import com.seltetor.now.android.ui.livetv.ChannelPrefetchActivity;
import com.seltetor.now.android.ui.mobile.player.LiveTvPlayerActivity;
import com.seltetor.now.android.ui.mobile.settings.MainPreferenceFragment;
import com.seltetor.now.android.ui.mobile.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.resources3.DeepLinkRegistry;

/** Every link of the app's route table, opened by a signed-in user, opens the screen it names. */
public class DeepLinkTest extends launch.AppCase {

    @Test
    public void everyListedLinkOpensItsScreen() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        Application app = ApplicationProvider.getApplicationContext();
        List<String> wrong = new ArrayList<>();
        for (DeepLinkEntry route : DeepLinkRegistry.routes) {
            // Each {name} placeholder becomes 42, so a template such as x/{id}/play turns into
            // x/42/play. The class [^}]+ stops each match at its own closing brace, so two
            // placeholders are replaced separately.
            String link = route.getUriTemplate().replaceAll("\\{[^}]+}", "42");
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            try {
                // A route whose launch throws is recorded with its exception and skipped, so one
                // broken screen does not hide the others.
                Robolectric.buildActivity(DeepLinkActivity.class, view).setup();
            } catch (RuntimeException e) {
                wrong.add(link + " -> " + e);
                continue;
            }
            List<String> opened = new ArrayList<>();
            // The application's queue is drained here because intents left in it would be counted
            // for the next route.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                // An intent without a component is recorded as its whole string, so it shows in
                // the failure text but never matches a class name.
                opened.add(started.getComponent() == null ? String.valueOf(started) : started.getComponent().getClassName());
            }
            // Routes can name a nested helper class. Removing a trailing $DeeplinkIntents turns
            // a.B$DeeplinkIntents into a.B.
            String expected = route.getActivityClass().getName().replaceFirst("\\$DeeplinkIntents$", "");
            if (route.getActivityClass() == LiveTvPlayerActivity.class) {
                // The player is reached through the channel's prefetch screen.
                expected = ChannelPrefetchActivity.class.getName();
            }
            if (!opened.contains(expected)) {
                wrong.add(link + " -> " + opened + " (expected " + expected + ")");
            }
        }
        // Joining an empty list gives an empty string, so the test passes only when no route
        // failed, and otherwise it shows every failure at once.
        assertEquals("Links that did not open their screen", "", String.join("\n", wrong));
    }

    @Test
    public void unknownLinkFallsBackToTheStart() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://watch.example/no/such/page"));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        // Started intents are read only once the activity is finishing, so the wait covers its
        // asynchronous work.
        assertTrue(waitFor(10, activity::isFinishing));
        List<String> opened = new ArrayList<>();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(started.getComponent().getClassName());
        }
        assertEquals(List.of(SplashActivity.class.getName()), opened);
    }

    @Test
    public void signedOutLinkGoesThroughTheStartFirst() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://watch.example/settings"));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The default false makes a missing extra fail as well as a false one.
        assertTrue(next.getBooleanExtra("is_deep_link_flag", false));
    }

    @Test
    public void videoQualityLinkOpensTheListThatSettingsKeeps() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://watch.example/settings/videoquality"))).setup();
        Intent link = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            // The last SettingsActivity intent is kept and all others are dropped. If none was
            // started, link stays null.
            link = SettingsActivity.class.getName().equals(started.getComponent().getClassName()) ? started : link;
        }
        Robolectric.buildActivity(SettingsActivity.class, link).setup();
        // Settings opened from the link has already shown the quality choices in a dialog, which
        // is read here as a list.
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View saver = launch.AppCase.find(rows, v -> texts(v).equals(List.of("Data saver")));
        rows.performItemClick(saver, rows.getPositionForView(saver), 0);

        // Settings, Video quality: the same list, with the choice kept.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A fresh Settings activity shows that the choice was stored, not just held in the first
        // activity's dialog.
        for (Fragment screen : settings.getSupportFragmentManager().getFragments()) {
            if (screen instanceof MainPreferenceFragment) {
                ((MainPreferenceFragment) screen).findPreference("pref_max_bitrate").performClick();
            }
        }
        // Idling the main looper lets the click's posted work show the dialog before it is read.
        ShadowLooper.idleMainLooper();
        rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View chosen = launch.AppCase.find(rows, v -> v instanceof RadioButton && ((RadioButton) v).isChecked());
        // The checked radio button's parent row holds the label, and the row's first text must be
        // Data saver.
        assertEquals("Data saver", texts((View) chosen.getParent()).get(0));
    }
}
