package launch;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.view.View;

import com.seltetor.now.android.ui.leanback.LeanbackWebActivity;
import com.seltetor.now.android.ui.leanback.MainActivity;
import com.seltetor.now.android.ui.leanback.profiles.ProfileSelectionActivity;

import org.junit.Test;

/**
 * The start as a TV, through the start's own code: the web sign-in page signs in as its script
 * does; opened again, the app goes to the profiles, and the remote's OK on the first opens the TV
 * home, on a TV's landscape 1920×1080 screen.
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
        View window = start.top().getWindow().getDecorView();
        assertEquals("1920x1080", window.getWidth() + "x" + window.getHeight());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, window.getResources().getConfiguration().orientation);
    }
}
