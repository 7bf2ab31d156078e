package browse;

import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.ui.leanback.MainActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** TV browse: signed in, the TV home shows the server's editorial rows. */
@Config(qualifiers = "television")
public class TvBrowseTest extends AppCase {

    @Test
    public void tvHomeShowsTheEditorialRows() throws Exception {
        signIn("viewer@example.com", "watch-123");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Series") && shows(screen, "Movies");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }
}
