package downloads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.repository.impl.dashdownloadservice.DashDownloadService;
import com.seltetor.now.android.ui.mobile.downloads.DownloadsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import launch.AppCase;

/**
 * The downloads screen's "x of y downloads used" line: opening the screen asks the download
 * service to sync, and the sync's result makes the screen fetch the account's download count.
 */
public class DownloadCountLineTest extends AppCase {

    @Test
    public void theSyncStartedByTheScreenFillsInTheCountLine() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        call("POST", "/api/download-manager/v2/download", token,
                "{\"genref\":\"vid-harbour-101\",\"deviceId\":\"tablet-2\",\"deviceName\":\"Kitchen tablet\"}");
        String info = call("GET", "/api/download-manager/v2/download/userDownloadInfo", token, null);
        String max = info.replaceAll(".*\"maximumAllowedActiveDownloadCount\" *: *(\\d+).*", "$1");

        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        Intent sync = null;
        for (Intent i : shadowOf((Application) ApplicationProvider.getApplicationContext()).getAllStartedServices()) {
            if (i.getIntExtra("ARG_ACTION", 0) == 14) {
                sync = i;
            }
        }
        assertTrue(DownloadsScreenTest.startedServices().toString(), sync != null);
        // The system runs the service it was asked to start.
        ServiceController<DashDownloadService> service = Robolectric.buildService(DashDownloadService.class, sync).create().startCommand(0, 1);

        waitFor(10, () -> shows(activity, "1 of " + max + " downloads used"));
        assertTrue(texts(activity).toString(), shows(activity, "1 of " + max + " downloads used"));
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.matches("POST .*download/sync.* 200")));
        // Nothing on this phone yet, and it is online: the empty tab says so.
        assertTrue(texts(activity).toString(), shows(activity, "You have no downloads yet"));
        service.destroy();
    }
}
