package browse;

import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.ui.mobile.tvguide.TvGuideListActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** TV guide: the list guide shows the channels and what is on. */
public class TvGuideTest extends AppCase {

    @Test
    public void listGuideShowsChannelsAndTheirShows() throws Exception {
        signIn("viewer@example.com", "watch-123");
        TvGuideListActivity screen = Robolectric.buildActivity(TvGuideListActivity.class).setup().get();
        boolean shown = waitFor(10, () -> shows(screen, "Harbour Lights"));
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }
}
