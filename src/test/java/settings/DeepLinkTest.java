package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.seltetor.now.android.deeplinks.DeepLinkActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;
import com.seltetor.now.android.ui.livetv.ChannelPrefetchActivity;
import com.seltetor.now.android.ui.mobile.player.LiveTvPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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
            String link = route.getUriTemplate().replaceAll("\\{[^}]+}", "42");
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            try {
                Robolectric.buildActivity(DeepLinkActivity.class, view).setup();
            } catch (RuntimeException e) {
                wrong.add(link + " -> " + e);
                continue;
            }
            List<String> opened = new ArrayList<>();
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                opened.add(started.getComponent() == null ? String.valueOf(started) : started.getComponent().getClassName());
            }
            String expected = route.getActivityClass().getName().replaceFirst("\\$DeeplinkIntents$", "");
            if (route.getActivityClass() == LiveTvPlayerActivity.class) {
                // The player is reached through the channel's prefetch screen.
                expected = ChannelPrefetchActivity.class.getName();
            }
            if (!opened.contains(expected)) {
                wrong.add(link + " -> " + opened + " (expected " + expected + ")");
            }
        }
        assertEquals("Links that did not open their screen", "", String.join("\n", wrong));
    }

    @Test
    public void unknownLinkFallsBackToTheStart() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://watch.example/no/such/page"));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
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
        assertTrue(next.getBooleanExtra("is_deep_link_flag", false));
    }
}
