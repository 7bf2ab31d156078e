package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.model.UserDownload;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.events.ChannelsUpdatedEvent;
import app.events.EventBus;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import launch.AppCase;

/**
 * The other-devices tab's list of the account's downloads: loaded once, loaded again after the
 * channels change or when the user pulls to refresh.
 */
public class OtherDevicesListRefreshTest extends AppCase {

    private final List<Integer> lists = new ArrayList<>();

    private final DownloadsView view = new DownloadsView() {
        @Override public void showDownloads(List<UserDownload> userDownloads) { lists.add(userDownloads.size()); }
        @Override public void refreshView() { }
        @Override public void showLoading() { }
        @Override public void showCredentialsInvalid() { }
        @Override public void showError(Throwable t) { }
        @Override public void showLoginRequired() { }
    };

    private long listCalls() {
        return server.requests().stream().filter(r -> r.contains("/download/list")).count();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void theListIsLoadedOnceThenAgainWhenStaleOrRefreshed() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        call("POST", "/api/download-manager/v2/download", token, "{\"genref\":\"vid-harbour-101\",\"deviceId\":\"tablet-2\"}");
        ServiceContainer container = ServiceLocator.getContainer();
        DownloadsPresenterImpl presenter = new DownloadsPresenterImpl(container.getAnalyticsClient(), container.createEventFilter());
        presenter.attachView(view);
        long before = listCalls();

        presenter.loadDownloads();
        assertTrue(waitFor(10, () -> lists.size() == 1));
        assertEquals(1, (int) lists.get(0));

        presenter.loadDownloads();
        settle();
        assertEquals(before + 1, listCalls());

        EventBus.getInstance().post(new ChannelsUpdatedEvent());
        settle();
        presenter.loadDownloads();
        assertTrue(waitFor(10, () -> lists.size() == 2));

        presenter.refresh();
        assertTrue(waitFor(10, () -> lists.size() == 3));
        assertEquals(before + 3, listCalls());
    }
}
