package browse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.search.SearchResultActivity;
import com.seltetor.now.android.ui.mobile.tvguide.TvGuideGridActivity;
import com.seltetor.now.android.ui.mobile.tvguide.TvGuideItemDetailActivity;
import com.seltetor.now.android.ui.mobile.tvguide.TvGuideListActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** TV guide grid and a guide event's page (with its other airings), from the server's schedule. */
public class TvGuideScreensTest extends AppCase {

    /** The title of what the server says is on the channel now. */
    private String onNow(String tag, String token) throws Exception {
        return call("GET", "/api/dstv_now/channels/" + tag + "/event_info?number_of_events=1", token, null)
                .replaceAll("(?s).*?\"main_title\"\\s*:\\s*\"([^\"]*)\".*", "$1");
    }

    @Test
    public void gridShowsWhatIsOnNow() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        String novella = onNow("NOV", token);
        String kidzone = onNow("KID", token);
        TvGuideGridActivity screen = Robolectric.buildActivity(TvGuideGridActivity.class).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, novella) && shows(screen, kidzone);
        });
        assertTrue(novella + "/" + kidzone + " " + texts(screen), shown);
    }

    @Test
    public void eventPageShowsTheShowAndItsChannel() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // As the list guide opens a show (AppNavigator.loadSubPage).
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TvGuideItemDetailActivity.class)
                .putExtra("main_content_id", "vid-longroad");
        TvGuideItemDetailActivity screen = Robolectric.buildActivity(TvGuideItemDetailActivity.class, intent).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "The Long Road") && shows(screen, "Two brothers, one last drive.")
                    && shows(screen, "Channel 101"); // its other airings, with their channel
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }

    @Test
    public void guideSearchesAfterAnOpenedEventOpenTheirOwnEvents() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        // The list guide hands the event that it opens on to the event page.
        String opened = onNow("NOV", token);
        TvGuideListActivity guide = Robolectric.buildActivity(TvGuideListActivity.class).setup().get();
        assertTrue(texts(guide).toString(), waitFor(10, () -> shows(guide, opened)));
        tap(guide.getWindow().getDecorView(), opened);
        eventPage(shadowOf(guide).getNextStartedActivity(), opened);
        // A guide search's result names its event by id alone.
        for (String[] search : new String[][] {{"Kidzone", "KID"}, {"Newsroom", "NWS"}}) {
            String expected = onNow(search[1], token);
            SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
            assertTrue(waitFor(5, () -> find(results.getWindow().getDecorView(), v -> v instanceof SearchView) != null));
            ((SearchView) find(results.getWindow().getDecorView(), v -> v instanceof SearchView)).setQuery(search[0], true);
            assertTrue(texts(results).toString(), waitFor(10, () -> shows(results, expected)));
            tap(results.getWindow().getDecorView(), expected);
            eventPage(shadowOf(results).getNextStartedActivity(), expected);
        }
    }

    /** Opens the event page that the intent names and checks that it shows the title. */
    private void eventPage(Intent intent, String title) {
        TvGuideItemDetailActivity page = Robolectric.buildActivity(TvGuideItemDetailActivity.class, intent).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(page);
            return shows(page, title);
        });
        assertTrue(title + " " + texts(page) + " " + server.requests(), shown);
    }
}
