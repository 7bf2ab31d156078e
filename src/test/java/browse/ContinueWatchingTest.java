package browse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.seltetor.now.android.ui.mobile.MainActivity;

import app.injection.ServiceLocator;
import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Continue watching: an episode part-watched (its position saved by the app's bookmark saver, as
 * the player saves it) heads the home page (as S1 E1), and its card reads that bookmark back from
 * the bookmark service under its gen-ref and opens the player.
 */
public class ContinueWatchingTest extends AppCase {

    @Test
    public void partWatchedShowIsOfferedAndResumed() throws Exception {
        signIn("viewer@example.com", "watch-123");
        ServiceLocator.getContainer().createBookmarkSaver().saveBookmark("vid-harbour-101", "gr-vid-harbour-101", 600).blockingGet();
        assertTrue(server.requests().contains("POST /api/cs-mobile/bookmark-manager/v7/saveBookmark 200"));

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Continue Watching") && shows(screen, "S1 E1");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);

        tap(screen.getWindow().getDecorView(), "S1 E1");
        assertTrue(server.requests().toString(), waitFor(10, () -> server.requests()
                .contains("GET /api/cs-mobile/bookmark-manager/v7/getBookmark;genref=gr-vid-harbour-101 200")));
        assertTrue("the card opens the player", waitFor(10, () -> shadowOf(screen).peekNextStartedActivity() != null
                || shadowOf(screen.getApplication()).peekNextStartedActivity() != null));
    }
}
