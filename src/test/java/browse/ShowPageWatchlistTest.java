/*
 * Checks the show page's watchlist toggle against the server, not only the screen. The page opens
 * for one program, and the test polls until its title shows. It finds the button by its content
 * description, taps it, and then polls the server's watchlist until the title appears. A second
 * tap must take the title off again. The token from signIn is reused to read the watchlist
 * directly.
 */
package browse;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Show page: its watchlist button adds the show to My List on the server, and a second tap takes it off. */
public class ShowPageWatchlistTest extends AppCase {

    @Test
    public void watchlistButtonAddsAndRemovesTheShow() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ShowPagesActivity.class)
                .putExtra("program_id", "prg-harbour");
        ShowPagesActivity screen = Robolectric.buildActivity(ShowPagesActivity.class, intent).setup().get();
        assertTrue(texts(screen).toString(), waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Harbour Lights");
        }));
        ArrayList<View> found = new ArrayList<>();
        // Matches the content description, not the visible text; if no view matches, get(0)
        // throws.
        screen.getWindow().getDecorView().findViewsWithText(found,
                screen.getString(com.seltetor.now.android.R.string.content_description_watchlist_icon),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View button = found.get(0);

        button.performClick();
        assertTrue(server.requests().toString(), waitFor(10, () -> listed(token).contains("Harbour Lights")));
        assertTrue(texts(screen).toString(), waitFor(5, () -> shows(screen, "Added to My List")));

        // The second tap waits until the button is enabled again.
        assertTrue(waitFor(5, button::isEnabled));
        button.performClick();
        assertTrue(server.requests().toString(), waitFor(10, () -> !listed(token).contains("Harbour Lights")));
    }

    private String listed(String token) {
        try {
            // The raw response body is returned, so callers test membership with a plain substring
            // check on the title.
            return call("GET", "/api/cs-mobile/v7/watchlist", token, null);
        } catch (java.io.IOException e) {
            // Wrapping the checked exception lets listed be called inside the waitFor conditions.
            throw new RuntimeException(e);
        }
    }
}
