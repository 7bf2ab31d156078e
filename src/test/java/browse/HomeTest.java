package browse;

import static org.junit.Assert.assertTrue;


import com.seltetor.now.android.ui.mobile.MainActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Home (phone): signed in, the home page shows the server's editorial rows. */
public class HomeTest extends AppCase {

    @Test
    public void homeShowsTheEditorialRows() throws Exception {
        signIn("viewer@example.com", "watch-123");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Series") && shows(screen, "Movies") && shows(screen, "Live Now");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }
}
