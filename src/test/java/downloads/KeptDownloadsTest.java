/*
 * Stores downloads in the repository, opens the downloads screen, then runs DashDownloadService
 * with the start returned by LicenceRefusedTest.lastStart and checks the store and the screen's
 * list. The first test stores one download for the signed-in user and one for another owner, then
 * taps the first row's pause button and hands the next start to the same service with a new start
 * id. The second test taps a row and builds the show page from the intent the screen started. Both
 * destroy the service at their end.
 */
package downloads;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.repository.impl.dashdownloadservice.DashDownloadService;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity;
import com.seltetor.now.android.ui.mobile.downloads.DownloadsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.content.Download;
import app.injection.ServiceLocator;
import app.playback3.DownloadRepository;
import downloads.ui.DownloadItemBinding;

/**
 * The downloads kept on this phone: the user's own stay when the download service starts, another
 * account's are removed, a tap on a paused download resumes it, and a tap on a waiting one opens
 * its show's page.
 */
public class KeptDownloadsTest extends DownloadCase {

    @Test
    public void theUsersDownloadsStayAndAPausedOneResumesOnATap() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        String id = onServer(token, "vid-harbour-101");
        DownloadRepository repository = ServiceLocator.getContainer().createEventFilter();
        // The user's own download is stored with state 2 and a server id the server knows; the
        // other one has an owner and id that were never created on the server.
        repository.saveOrUpdate(download(id, ServiceLocator.getContainer().getAnalyticsClient().getUserName(), 2));
        repository.saveOrUpdate(download("dl-other-account", "someone-else", 2));

        DownloadsActivity screen = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        // The checks that follow run right after startCommand returns, so the other account's
        // download must be gone by then.
        ServiceController<DashDownloadService> service = Robolectric.buildService(DashDownloadService.class, LicenceRefusedTest.lastStart()).create().startCommand(0, 1);
        assertNotNull(repository.findById(id));
        assertNull(repository.findById("dl-other-account"));

        // On Wi-Fi, where a paused download may go on (mobile downloads are off by default).
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set before the tap, so the service sees it when the start
        // is handed over.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RecyclerView list = screen.findViewById(app.resources3.ViewIds.downloads_recyclerview_downloaditems);
        waitFor(10, () -> list.getChildCount() > 0);
        // The first row is the user's own download, the only one left in the store.
        DownloadItemBinding row = DataBindingUtil.getBinding(list.getChildAt(0));
        // The tap is expected to resume the paused download; the start it causes is handed to the
        // same service with start id 2.
        row.pauseButton.performClick();
        service.withIntent(LicenceRefusedTest.lastStart()).startCommand(0, 2);
        waitFor(10, () -> repository.findById(id).getDownloadState() != 2);
        // Any state other than 2 passes.
        assertNotEquals(2, repository.findById(id).getDownloadState());
        service.destroy();
    }

    @Test
    public void aQueuedEpisodeDownloadsRowOpensItsShowPageWithItsState() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        String id = onServer(token, "vid-harbour-101");
        DownloadRepository repository = ServiceLocator.getContainer().createEventFilter();
        // Stored with state 0.
        repository.saveOrUpdate(download(id, ServiceLocator.getContainer().getAnalyticsClient().getUserName(), 0));

        ActivityController<DownloadsActivity> screen = Robolectric.buildActivity(DownloadsActivity.class).setup();
        // The screen starts the download service, whose restore closes the download store.
        ServiceController<DashDownloadService> service = Robolectric.buildService(DashDownloadService.class, LicenceRefusedTest.lastStart()).create().startCommand(0, 1);
        RecyclerView list = screen.get().findViewById(app.resources3.ViewIds.downloads_recyclerview_downloaditems);
        waitFor(10, () -> list.getChildCount() > 0);
        DownloadItemBinding row = DataBindingUtil.getBinding(list.getChildAt(0));
        // A tap on the row itself, not on a button, requests the show page; the screen is then
        // paused and stopped as when the user leaves it.
        row.rowLayout.performClick();
        screen.pause().stop();

        // The show page is built from the intent the screen started, so it gets exactly the extras
        // the row put in it.
        ShowPagesActivity page = Robolectric.buildActivity(ShowPagesActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        // Passes once any visible view with the episode_item_download_queue id is found under the
        // page's decor view.
        assertTrue(waitFor(10, () -> find(page.getWindow().getDecorView(),
                v -> v.getId() == app.resources3.ViewIds.episode_item_download_queue && v.getVisibility() == View.VISIBLE) != null));
        service.destroy();
    }
}
