package settings;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.seltetor.now.android.ui.leanback.MainActivity;

import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.resources7.ViewIds;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * TV settings: the TV home opened on settings (as the TV player sends a device to its device
 * settings) lists the options, and Manage devices lists the account's devices; and the TV's
 * menu, as the server sends it and the splash caches it, offers Settings; and OK on a video quality
 * stores it, the players' max bitrate, and moves its tick.
 */
@Config(qualifiers = "television")
public class TvSettingsTest extends launch.AppCase {

    @Test
    public void tvSettingsOpenOnTheAccountsDevices() throws Exception {
        MainActivity screen = openSettings("Manage devices");
        assertTrue(texts(screen).toString(), waitFor(10, () -> shows(screen, "Sign out")));

        tap(screen.getWindow().getDecorView(), "Manage devices");
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Lounge tablet");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }

    @Test
    public void theServedMenuOffersSettings() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        // The menu is fetched and cached as the splash does before the TV home opens.
        ServiceLocator.getContainer().createBookmarkStatusStore().observePlaylistResult().toBlocking().first();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)).setup().get();
        assertTrue(texts(screen).toString(), waitFor(10, () -> find(screen.getWindow().getDecorView(), v -> v instanceof TextView && v.isFocusable()
                && "Settings".contentEquals(((TextView) v).getText())) != null));
    }

    @Test
    public void okOnAVideoQualityStoresIt() throws Exception {
        MainActivity screen = openSettings("Video quality");
        assertTrue(texts(screen).toString(), waitFor(10, () -> shows(screen, "Video quality")));
        tap(screen.getWindow().getDecorView(), "Video quality");
        assertTrue(texts(screen).toString(), waitFor(10, () -> shows(screen, "High")));

        tap(screen.getWindow().getDecorView(), "High");
        boolean stored = waitFor(10, () -> {
            View name = find(screen.getWindow().getDecorView(), v -> v instanceof TextView && "High".contentEquals(((TextView) v).getText()));
            return "High".equals(NetworkProvider.INSTANCE.getSettingsStore().getCurrentVideoQuality().getTitle())
                    && ((View) name.getParent().getParent()).findViewById(ViewIds.settings_video_quality_check).getVisibility() == View.VISIBLE;
        });
        assertTrue(NetworkProvider.INSTANCE.getSettingsStore().getCurrentVideoQuality().getTitle(), stored);
    }

    /** Signed in with the first profile, the TV home opened on Settings with the given option. */
    private MainActivity openSettings(String option) throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        // In touch mode (no remote key pressed yet) the menu's first entry does not take the focus,
        // and with it the screen, as the window lays out; options are then chosen by a tap.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra("launch_menu", "settings")
                .putExtra("menu_option", option);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
