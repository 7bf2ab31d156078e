/*
 * Opens the kids screen after sign-in, waits for two Kids titles, then checks that a title from
 * the main catalogue is absent.
 */
package browse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.ui.mobile.kids.KidsActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Kids mode: the kids home lists the catalogue's Kids titles and nothing else. */
public class KidsTest extends AppCase {

    @Test
    public void kidsHomeListsOnlyKidsTitles() throws Exception {
        signIn("viewer@example.com", "watch-123");
        KidsActivity screen = Robolectric.buildActivity(KidsActivity.class).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Counting Critters") && shows(screen, "Moon Kite");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
        // This is checked only once the Kids titles are on screen, so the list has loaded and the
        // missing title shows filtering, not a slow load.
        assertFalse(texts(screen).toString(), shows(screen, "Harbour Lights"));
    }
}
