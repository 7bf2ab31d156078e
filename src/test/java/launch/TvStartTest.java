package launch;

import static org.junit.Assert.assertEquals;

import com.seltetor.now.android.ui.leanback.LeanbackWebActivity;
import com.seltetor.now.android.ui.leanback.MainActivity;
import com.seltetor.now.android.ui.leanback.profiles.ProfileSelectionActivity;

import org.junit.Test;

/**
 * The start as a TV, through the start's own code: the web sign-in page signs in as its script
 * does; opened again, the app goes to the profiles, and the remote's OK on the first opens the TV
 * home.
 */
public class TvStartTest extends AppCase {
    @Test
    public void tvStartSignsInOnTheWebPageAndTheRemoteChoosesAProfile() throws Exception {
        LaunchScreen start = new LaunchScreen();
        start.start(true);
        assertEquals(LeanbackWebActivity.class, start.top().getClass());
        start.run("submit email=viewer@example.com password=watch-123");
        start.run("key BACK long");
        start.run("key BACK");
        start.run("launch");
        start.run("wait 5");
        assertEquals(ProfileSelectionActivity.class, start.top().getClass());
        start.run("key DPAD_CENTER");
        start.run("wait 5");
        assertEquals(MainActivity.class, start.top().getClass());
    }
}
