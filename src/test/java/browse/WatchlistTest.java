package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.ui.mobile.watchlist.WatchlistActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My List: the signed-in profile's watchlist shows the shows it holds. */
public class WatchlistTest extends AppCase {

    @Test
    public void watchlistScreenShowsTheListedShows() throws Exception {
        String token = Ui.signIn(server.baseUrl(), "viewer@example.com", "watch-123");
        assertEquals(200, Ui.call("POST", server.baseUrl() + "/api/cs-mobile/v7/preferences/watchlist?itemId=prg-harbour", token));

        WatchlistActivity screen = Robolectric.buildActivity(WatchlistActivity.class).setup().get();
        boolean shown = Ui.waitFor(() -> Ui.shows(screen, "Harbour Lights"));
        assertTrue(Ui.texts(screen) + " " + server.requests(), shown);
    }
}
