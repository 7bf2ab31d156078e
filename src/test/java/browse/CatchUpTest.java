package browse;

import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Catch-up: the catalogue's sections, as the server lists them, are the screen's tabs. */
public class CatchUpTest extends AppCase {

    @Test
    public void catchUpShowsTheServersSections() throws Exception {
        signIn("viewer@example.com", "watch-123");
        CatchUpActivity screen = Robolectric.buildActivity(CatchUpActivity.class).setup().get();
        boolean shown = waitFor(10, () -> shows(screen, "Featured") && shows(screen, "Series")
                && shows(screen, "Movies") && shows(screen, "Channel Groups"));
        assertTrue(server.requests().toString(), shown);
    }
}
