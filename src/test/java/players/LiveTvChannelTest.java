package players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.livetv.ChannelPrefetchActivity;
import com.seltetor.now.android.ui.mobile.player.LiveTvPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.resources3.ViewIds;
import launch.AppCase;

/**
 * Live TV on the phone: a channel opened by its tag (as its deep link opens it) is fetched from
 * the guide and handed to the live player, which first gets the channel's watermark token, then
 * asks for the DRM session; the server refuses it and the player shows its error.
 */
public class LiveTvChannelTest extends AppCase {
    @Test
    public void liveChannelShowsTheRefusal() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        signIn("viewer@example.com", "watch-123");
        Activity prefetch = Robolectric.buildActivity(ChannelPrefetchActivity.class,
                new Intent(app, ChannelPrefetchActivity.class).putExtra("channel_id", "NOV")).setup().get();
        waitFor(10, () -> shadowOf(prefetch).peekNextStartedActivity() != null);
        Intent next = shadowOf(prefetch).getNextStartedActivity();
        assertNotNull("the channel opens a player", next);
        assertEquals(LiveTvPlayerActivity.class.getName(), next.getComponent().getClassName());

        LiveTvPlayerActivity player = Robolectric.buildActivity(LiveTvPlayerActivity.class, next).setup().get();
        View message = player.findViewById(ViewIds.player_message_view);
        assertTrue("the refusal is shown", waitFor(15, () -> message.getVisibility() == View.VISIBLE));
        assertEquals("Whoops", ((TextView) player.findViewById(ViewIds.player_message_title)).getText().toString());
        assertTrue("the channel's watermark token is asked for",
                server.requests().contains("POST /api/example_app/play_stream/access_token?channel_tag=NOV 200"));
        assertTrue("the live session is asked for", server.requests().contains("POST /api/vod-auth/entitlement/session 403"));
        assertFalse("no session or licence was granted", server.requests().stream()
                .anyMatch(r -> (r.contains("entitlement") || r.contains("license")) && r.endsWith(" 200")));
    }
}
