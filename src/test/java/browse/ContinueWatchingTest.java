package browse;

import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.ui.mobile.MainActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Continue watching: an episode part-watched on another device of the account heads the home page (as S1 E1). */
public class ContinueWatchingTest extends AppCase {

    @Test
    public void partWatchedShowIsOfferedOnTheHomePage() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        call("POST", "/api/cs-mobile/bookmark-manager/v2/saveBookmark", token, "{\"genref\":\"vid-harbour-101\",\"timeInSeconds\":600}");

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Continue Watching") && shows(screen, "S1 E1");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }
}
