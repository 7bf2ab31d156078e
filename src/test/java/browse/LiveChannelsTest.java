package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.livetv.ChannelPrefetchActivity;
import com.seltetor.now.android.ui.mobile.channels.ChannelsUIGridActivity;
import com.seltetor.now.android.ui.mobile.livetv.ChannelsActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Live TV: the channels screen lists the package's channels (by number) with what is on; a channel
 * group's screen lists the group's channels by name, and a tap plays one.
 */
public class LiveChannelsTest extends AppCase {

    @Test
    public void channelsScreenListsTheChannels() throws Exception {
        signIn("viewer@example.com", "watch-123");
        ChannelsActivity screen = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
        boolean shown = waitFor(10, () -> texts(screen).contains("101") && texts(screen).contains("102"));
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }

    @Test
    public void channelGroupScreenPlaysTheGroupsChannels() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // As a group card on the home page opens it (AppNavigator.showMessage).
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChannelsUIGridActivity.class)
                .putExtra("channelId", "grp-live").putExtra("channelName", "Live Sport and News");
        ChannelsUIGridActivity screen = Robolectric.buildActivity(ChannelsUIGridActivity.class, intent).setup().get();
        boolean shown = waitFor(10, () -> shows(screen, "Sportsline") && shows(screen, "Newsroom 24"));
        assertTrue(texts(screen) + " " + server.requests(), shown);
        tap(screen.getWindow().getDecorView(), "Newsroom 24");
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ChannelPrefetchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NWS", next.getStringExtra("channel_id"));
    }
}
