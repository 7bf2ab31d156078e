/*
 * Signs in a lapsed account on the test server and starts the launcher splash. It follows the
 * splash, past any first-run screen, to profile selection. There it taps the only listed profile,
 * checks the stored profile id, and hands the selection's result back so that the splash opens the
 * main screen.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.ui.mobile.profiles.ProfileSelectionActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.network2.NetworkProvider;
import app.resources3.ViewIds;
import launch.AppCase;

/**
 * Phone: an account whose subscription has lapsed still signs in; it is offered its one profile
 * (no room to add another) and reaches the home screen, the app asking nothing of its packages there.
 */
public class LapsedAccountTest extends AppCase {

    @Test
    public void aLapsedAccountSignsInToItsOnlyProfile() throws Exception {
        signIn("lapsed@example.com", "lapsed-789");
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // If the splash opens the first-run screen, nextAfterFirstRun runs it through. The intent
        // returned is therefore the screen after it.
        Intent next = Flow.nextAfterFirstRun(splash);
        assertNotNull(next);
        assertEquals(ProfileSelectionActivity.class.getName(), next.getComponent().getClassName());

        Activity selection = Robolectric.buildActivity(ProfileSelectionActivity.class, next).setup().visible().get();
        RecyclerView list = selection.findViewById(ViewIds.profile_selection_recycler_view);
        assertTrue("no profiles listed", waitFor(10, () -> list.getAdapter().getItemCount() > 0));
        // Exactly one item is expected: the account's own profile, with no add tile. The full
        // account gets three items, the third being that tile.
        assertEquals("a lapsed account is offered a profile to add", 1, list.getAdapter().getItemCount());
        assertTrue(shows(selection, "Lee"));
        // The first clickable ImageView in the item is the tap target. Clicking it chooses the
        // profile and must finish the selection.
        find(list.findViewHolderForAdapterPosition(0).itemView, v -> v.hasOnClickListeners() && v instanceof ImageView).performClick();
        assertTrue(waitFor(10, selection::isFinishing));
        assertEquals("p-100003-1", NetworkProvider.INSTANCE.getSettingsStore().getProfileId());

        // The splash moves on only when it gets the selection's result. receiveResult delivers
        // that result the way the system would.
        shadowOf(splash).receiveResult(next, shadowOf(selection).getResultCode(), null);
        Intent home = Flow.nextStarted(splash);
        assertNotNull("nothing follows the profile choice", home);
        assertEquals(com.seltetor.now.android.ui.mobile.MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
