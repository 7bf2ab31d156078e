package browse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.tvguide.TvGuideItemDetailActivity;
import com.seltetor.now.android.ui.mobile.tvguide.TvGuideListActivity;

import app.network2.NetworkProvider;
import launch.AppCase;
import settings.SettingsRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TV guide: the list guide shows the channels and what is on; an event's Record sends the recording
 * to an active decoder whose package has the channel, and an inactive decoder is refused.
 */
public class TvGuideTest extends AppCase {

    @Test
    public void listGuideShowsChannelsAndTheirShows() throws Exception {
        signIn("viewer@example.com", "watch-123");
        TvGuideListActivity screen = Robolectric.buildActivity(TvGuideListActivity.class).setup().get();
        boolean shown = waitFor(10, () -> shows(screen, "Harbour Lights"));
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }

    @Test
    public void recordGoesToAnActiveDecoderOnly() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // The flags as the splash syncs them (remote recording is a server flag).
        SettingsRepository settings = NetworkProvider.INSTANCE.getSettingsStore();
        AtomicBoolean synced = new AtomicBoolean();
        settings.syncSettings(settings.getProfileId(), true).subscribe(() -> synced.set(true), e -> synced.set(true));
        waitFor(10, synced::get);
        // Tomorrow's fourth airing on Novella, which both of the viewer's decoders' packages carry.
        String eventId = "NOV-" + DateTimeFormatter.BASIC_ISO_DATE.format(LocalDate.now(ZoneOffset.UTC).plusDays(1)) + "-3";
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TvGuideItemDetailActivity.class)
                .putExtra("event_id", eventId);
        TvGuideItemDetailActivity screen = Robolectric.buildActivity(TvGuideItemDetailActivity.class, intent).setup().get();
        assertTrue(texts(screen) + " " + server.requests(), waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Record");
        }));

        chooseDecoder(screen, 1); // the bedroom decoder, inactive
        assertFalse(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("/record")));
        chooseDecoder(screen, 0); // the living room decoder, active, on Premium
        assertTrue(server.requests().toString(), waitFor(5, () -> server.requests().stream()
                .anyMatch(r -> r.startsWith("POST") && r.contains("/record") && r.contains("4190001234") && r.endsWith(" 200"))));
    }

    /** Taps Record and picks the decoder at the position in the list that it offers. */
    private static void chooseDecoder(TvGuideItemDetailActivity screen, int position) {
        tap(screen.getWindow().getDecorView(), "Record");
        waitFor(5, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView) != null);
        ListView decoders = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        assertNotNull("the decoder list", decoders);
        decoders.performItemClick(null, position, position);
        waitFor(2, () -> false);
    }
}
