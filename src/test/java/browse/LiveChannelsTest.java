package browse;

import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.ui.mobile.livetv.ChannelsActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Live TV: the channels screen lists the package's channels (by number) with what is on. */
public class LiveChannelsTest extends AppCase {

    @Test
    public void channelsScreenListsTheChannels() throws Exception {
        signIn("viewer@example.com", "watch-123");
        ChannelsActivity screen = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
        boolean shown = waitFor(10, () -> texts(screen).contains("101") && texts(screen).contains("102"));
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }
}
