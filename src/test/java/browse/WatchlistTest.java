/*
 * Checks the watchlist screen in its two states against the server. One test first adds a program
 * through the server's preferences endpoint and expects its title on screen. The other test adds
 * nothing and expects the empty-state view shown with the grid hidden.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.resources3.ViewIds;

import com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My List: the signed-in profile's watchlist shows the shows it holds. */
public class WatchlistTest extends AppCase {

    @Test
    public void watchlistScreenShowsTheListedShows() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        // The item is added before the screen is built, so the screen's first load already
        // includes it.
        call("POST", "/api/cs-mobile/v7/preferences/watchlist?itemId=prg-harbour", token, null);

        WatchlistActivity screen = Robolectric.buildActivity(WatchlistActivity.class).setup().get();
        boolean shown = waitFor(10, () -> shows(screen, "Harbour Lights"));
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }

    @Test
    public void anEmptyWatchlistShowsItsMessageWithoutTheList() throws Exception {
        signIn("viewer@example.com", "watch-123");

        WatchlistActivity screen = Robolectric.buildActivity(WatchlistActivity.class).setup().get();
        // The null check comes first because the empty view may not be in the layout yet while the
        // polling runs.
        boolean empty = waitFor(10, () -> screen.findViewById(ViewIds.empty_watchlist) != null
                && screen.findViewById(ViewIds.empty_watchlist).getVisibility() == View.VISIBLE);
        assertTrue(texts(screen) + " " + server.requests(), empty);
        // The grid is checked only after the empty view has become visible.
        assertEquals(View.GONE, screen.findViewById(ViewIds.fragment_watchlist_gridview).getVisibility());
    }
}
