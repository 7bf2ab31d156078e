package browse;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.tvguide.TvGuideGridActivity;
import com.seltetor.now.android.ui.mobile.tvguide.TvGuideItemDetailActivity;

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
}
