/*
 * On the TV layout with a signed-in account, follows the splash to profile selection, taps the
 * second profile's avatar, and checks the stored profile id and the result. It then hands the
 * result to the splash and checks that the TV home opens and shows text.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.ui.leanback.profiles.ProfileSelectionActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.network2.NetworkProvider;
import app.resources7.ViewIds;
import launch.AppCase;

/** TV: a signed-in account with several profiles picks one, and the TV home follows. */
public class TvProfilesTest extends AppCase {

    @Test
    public void choosingAProfileOnTheTvLeadsToItsHome() throws Exception {
        television();
        signIn("viewer@example.com", "watch-123");
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = Flow.nextAfterFirstRun(splash);
        assertNotNull("the splash opens no screen", next);
        assertEquals(ProfileSelectionActivity.class.getName(), next.getComponent().getClassName());

        Activity selection = Robolectric.buildActivity(ProfileSelectionActivity.class, next).setup().visible().get();
        RecyclerView list = selection.findViewById(ViewIds.profile_selection_profiles);
        // Waits for at least two profiles, since the second one is tapped.
        assertTrue("no profiles listed", waitFor(10, () -> list.getAdapter().getItemCount() >= 2));
        list.scrollToPosition(1);
        // A frame after scrolling lays out position 1, so its view holder is found rather than
        // null.
        Flow.frame();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.profile_item_avatar_image_view).performClick();
        assertTrue("choosing does not end the selection", waitFor(10, selection::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        // The settings store now holds the id of the second listed profile.
        assertEquals("p-100001-2", NetworkProvider.INSTANCE.getSettingsStore().getProfileId());

        // Hands back RESULT_OK as the framework would when the selection finishes, so the splash
        // moves on.
        shadowOf(splash).receiveResult(next, Activity.RESULT_OK, null);
        Intent home = Flow.nextStarted(splash);
        assertNotNull("nothing follows the profile choice", home);
        assertEquals(com.seltetor.now.android.ui.leanback.MainActivity.class.getName(), home.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(com.seltetor.now.android.ui.leanback.MainActivity.class, home).setup().visible().get();
        // Open and showing any text counts as the home having loaded.
        assertTrue("the TV home does not open", waitFor(10, () -> !main.isFinishing() && texts(main).size() > 0));
    }
}
