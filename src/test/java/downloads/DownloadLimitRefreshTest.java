/*
 * Drives a DownloadLimitPresenter directly against the test server and records what it shows
 * through a small view, so each step can check both the recorded lines and how many
 * userDownloadInfo requests reached the server. The presenter is attached to the view before any
 * refresh, and signals are posted on the shared EventBus. The steps must run in this order,
 * because each check compares a running total of requests made since sign-in. The last step stops
 * the server, so nothing placed after it can reach the server.
 */
package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.model.DownloadLimitStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.download2.DownloadLimitPresenter;
import app.download2.DownloadLimitView;
import app.events.ChannelsUpdatedEvent;
import app.events.EventBus;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.rx.PeekFlag;
import launch.AppCase;

/**
 * The downloads screen's limit line ("n of m downloaded"): fetched once, fetched again only when the
 * channels change, and tried again after a network failure.
 */
public class DownloadLimitRefreshTest extends AppCase {

    /**
     * Gets one entry for each limit, credentials or network callback, in call order; the other
     * view callbacks record nothing, so this list's size counts only those three outcomes.
     */
    private final List<String> shown = new ArrayList<>();

    private final DownloadLimitView view = new DownloadLimitView() {
        @Override public void showProgress(int downloaded, int total) { }
        @Override public void showLoginState(boolean loggedIn, boolean drmValid) { }
        @Override public void showDownloadLimit(DownloadLimitStatus status) {
            shown.add("limit " + status.getCurrentNumberDownloaded());
        }
        @Override public void showSubscriptionError() { }
        @Override public void setSyncing(boolean syncing) { }
        @Override public void showCredentialsInvalid() { shown.add("credentials"); }
        @Override public void showNetworkError() { shown.add("network"); }
    };

    /**
     * Counts every recorded request whose text contains userDownloadInfo since the server started;
     * the checks rely on this count only ever growing.
     */
    private long infoCalls() {
        return server.requests().stream().filter(r -> r.contains("userDownloadInfo")).count();
    }

    /**
     * Idles the main looper ten times with 50 ms sleeps, about half a second in all, so work
     * finished on other threads can reach the view; it is used where nothing is expected to
     * happen, so there is no condition to wait for. An interrupt ends it early.
     */
    private void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void theLimitIsFetchedOnceThenOnlyWhenStaleOrAfterANetworkError() throws Exception {
        signIn("viewer@example.com", "watch-123");
        ServiceContainer container = ServiceLocator.getContainer();
        DownloadLimitPresenter presenter = new DownloadLimitPresenter(container.getAnalyticsClient(), container.createEventFilter());
        presenter.attachView(view);

        presenter.refreshDownloadLimit();
        // The first refresh must fetch: one line shown, 0 downloaded for a fresh account, and
        // exactly one info request.
        assertTrue(waitFor(10, () -> shown.size() == 1));
        assertEquals("limit 0", shown.get(0));
        assertEquals(1, infoCalls());

        // A sync's signal does not fetch again while the line is fresh.
        EventBus.getInstance().post(new PeekFlag(true));
        presenter.refreshDownloadLimit();
        settle();
        // Still one request: neither the PeekFlag nor the explicit refresh fetched while the line
        // was fresh.
        assertEquals(1, infoCalls());

        // Changed channels make it stale: the next signal fetches.
        EventBus.getInstance().post(new ChannelsUpdatedEvent());
        settle();
        EventBus.getInstance().post(new PeekFlag(true));
        // Only the PeekFlag posted after the channels event is expected to fetch, which gives the
        // second shown line and the second info request.
        assertTrue(waitFor(10, () -> shown.size() == 2));
        assertEquals(2, infoCalls());

        // Without the server, the user is told of the network, and the next signal tries again.
        presenter.setShouldRefresh(true);
        server.stop();
        presenter.refreshDownloadLimit();
        assertTrue(waitFor(10, () -> shown.size() == 3));
        assertEquals("network", shown.get(2));
        // A second refresh after the failure fetches again, which shows as a second network entry.
        presenter.refreshDownloadLimit();
        assertTrue(waitFor(10, () -> shown.size() == 4));
        assertEquals("network", shown.get(3));
    }
}
