/*
 * Opens the downloads screen so the app asks for DashDownloadService, then stores downloads in the
 * repository, issues pause, resume, retry or a sync, and feeds each service start the app asked
 * for into one Robolectric service. deliver keeps a cursor into the list of started intents, so
 * each intent is delivered once and in the order it was asked for. States are the integers the
 * repository stores, read back by server id. Each test destroys the service at its end.
 */
package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.repository.impl.dashdownloadservice.DashDownloadService;
import com.seltetor.now.android.ui.mobile.downloads.DownloadsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import app.content.Download;
import app.injection.ServiceLocator;
import app.playback3.DownloadRepository;

/**
 * The download service's rules for the user's commands (pause, resume, retry) by a download's
 * state, and its handling of the server's answer to a sync.
 */
public class DownloadServiceRulesTest extends DownloadCase {

    /**
     * Created from the first start intent for DashDownloadService and reused for every later
     * start.
     */
    private ServiceController<DashDownloadService> service;
    /**
     * Index of the next started intent to hand over; it only grows, so no intent is delivered
     * twice across calls.
     */
    private int delivered;
    private DownloadRepository repository;
    private String user;

    /** Hands the service every start the app has asked for since the last call, as Android does. */
    private void deliver() {
        List<Intent> started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getAllStartedServices();
        for (; delivered < started.size(); delivered++) {
            Intent intent = started.get(delivered);
            // Starts for other services are skipped, but the cursor still moves past them.
            if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(DashDownloadService.class.getName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(DashDownloadService.class, intent).create();
            }
            // The start id is the intent's position plus one, so each delivered start has its own
            // id.
            service.withIntent(intent).startCommand(0, delivered + 1);
        }
    }

    private String signInAndOpenDownloads() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        // Stored downloads get this name as their owner, so they match the signed-in account.
        user = ServiceLocator.getContainer().getAnalyticsClient().getUserName();
        repository = ServiceLocator.getContainer().createEventFilter();
        Robolectric.buildActivity(DownloadsActivity.class).setup();
        // Delivers the screen's own start request, which creates the service; the assertion fails
        // if the screen asked for none.
        deliver();
        assertNotNull("the downloads screen starts the service", service);
        return token;
    }

    /**
     * Saves a download of this user with the given server id and state, returning what
     * saveOrUpdate returns.
     */
    private Download stored(String id, int state) {
        return repository.saveOrUpdate(download(id, user, state));
    }

    private int state(String id) {
        return repository.findById(id).getDownloadState();
    }

    @Test
    public void pauseResumeAndRetryActOnlyOnTheStatesTheyAreFor() throws Exception {
        String token = signInAndOpenDownloads();
        // Each id comes from the server, so every stored download also exists on the account.
        Download done = stored(onServer(token, "vid-harbour-101"), 3);
        Download running = stored(onServer(token, "vid-harbour-102"), 1);
        Download paused = stored(onServer(token, "vid-harbour-201"), 2);
        Download failed = stored(onServer(token, "vid-harbour-202"), 4);

        // Pause: a finished download stays finished, a running one is paused.
        repository.stopDownload(done);
        repository.stopDownload(running);
        deliver();
        // Only the running one (stored as 1) changes, to 2, the state the paused one was stored
        // with; the done one keeps 3.
        assertTrue(waitFor(10, () -> state(running.getServerId()) == 2));
        assertEquals(3, state(done.getServerId()));

        // With no network: resuming a finished one does nothing, a paused one waits for the network,
        // and so does a failed one that is retried.
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info leaves the phone with no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        repository.resumeDownload(done);
        repository.resumeDownload(paused);
        repository.startDownload(failed);
        deliver();
        // The paused one and the retried failed one both reach state 6, while the done one still
        // has 3.
        assertTrue(waitFor(10, () -> state(failed.getServerId()) == 6 && state(paused.getServerId()) == 6));
        assertEquals(3, state(done.getServerId()));
        assertEquals(6, state(paused.getServerId()));
        service.destroy();
    }

    @Test
    public void aDownloadTheServerHasDeletedIsCancelledOnTheSync() throws Exception {
        String token = signInAndOpenDownloads();
        String kept = onServer(token, "vid-harbour-101");
        String gone = onServer(token, "vid-harbour-102");
        stored(kept, 3);
        stored(gone, 3);
        // The user deletes one of them from another device.
        call("DELETE", "/api/download-manager/v2/download/delete/" + gone, token, null);

        // The repository is closed and then the pending starts are delivered; the wait expects the
        // service to drop the download the server no longer lists.
        repository.close();
        deliver();
        assertTrue(waitFor(10, () -> repository.findById(gone) == null));
        assertNotNull(repository.findById(kept));
        String list = call("GET", "/api/download-manager/v2/download/list", token, null);
        // The kept download is still on the server's list, so it was not deleted there.
        assertTrue(list, list.contains(kept));
        service.destroy();
    }
}
