/*
 * Signs in a family account, loads the menu, opens the More page and checks its Settings entry and
 * a profile name. It then taps Settings and the profile avatar, checking which activity each tap
 * starts and which profile becomes current.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.seltetor.now.android.ui.mobile.MainActivity;
import com.seltetor.now.android.ui.mobile.navigation.MoreActivity;
import com.seltetor.now.android.ui.mobile.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.resources3.ViewIds;

/** The More page: the account's profiles and the menu's "more" entries, from the server. */
@Config(qualifiers = "w411dp-h1600dp")
public class MoreScreenTest extends launch.AppCase {

    @Test
    public void showsProfilesAndMenuOpensSettingsAndChoosingAProfileGoesOn() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("family@example.com", "family-456"));
        // The start's menu step.
        ServiceLocator.getContainer().createBookmarkStatusStore().observePlaylistResult().toBlocking().first();
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        View screen = more.getWindow().getDecorView();
        assertTrue(waitFor(10, () -> texts(screen).contains("Settings")));
        assertTrue(texts(screen).toString(), texts(screen).contains("Frank"));

        tap(screen, "Settings");
        // Reading the started intent here removes it, so the check after the avatar tap sees only
        // the home screen.
        assertEquals(SettingsActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // Choosing the profile goes on to the home screen's card list.
        more.findViewById(ViewIds.profile_item_avatar_image_view).performClick();
        // The avatar click's work is posted to the main looper, and idling the looper runs it
        // before the profile id is read.
        ShadowLooper.idleMainLooper();
        assertEquals("p-100002-1", NetworkProvider.INSTANCE.getSettingsStore().getProfileId());
        assertEquals(MainActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
