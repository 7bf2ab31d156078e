/*
 * Stores an already expired download for the signed-in account, runs the unique work named
 * expired_content_removal by hand, then finds the service start that the work requested and runs
 * DashDownloadService with it. The test then waits until the server's list is empty and checks
 * that the local store holds no downloads. runUniqueWork is public and static and asserts that
 * exactly one enqueued work item exists under the name before it builds and starts the worker.
 */
package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.impl.dashdownloadservice.DashDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.threeten.bp.Instant;

import java.util.Collections;
import java.util.List;

import app.content.Download;
import app.injection.ServiceLocator;
import launch.AppCase;

/** The expired-content removal that the app schedules with WorkManager when it starts. */
public class ExpiredDownloadsTest extends AppCase {

    /** Runs the work the way WorkManager does: its worker class from the stored spec, through the configured factory. */
    public static ListenableWorker.Result runUniqueWork(String name) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        WorkManagerImpl workManager = (WorkManagerImpl) WorkManager.getInstance(context);
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
        // One item under the name, still enqueued, shows the work was scheduled and has not run
        // yet.
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        // The stored spec is read on a background thread, since Room databases such as
        // WorkManager's refuse queries on the main thread by default.
        WorkSpec spec = java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> workManager.getWorkDatabase().workSpecDao().getWorkSpec(infos.get(0).getId().toString())).get();
        Configuration configuration = workManager.getConfiguration();
        // Built from the work's id and stored input, with no tags, zero counts and the
        // configuration's executors and factory, so the worker gets the inputs WorkManager would
        // give it.
        WorkerParameters parameters = new WorkerParameters(infos.get(0).getId(), spec.input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, configuration.getExecutor(), workManager.getWorkTaskExecutor(),
                configuration.getWorkerFactory(), null, null);
        // The factory builds the class named in the spec, falling back to the default way of
        // building it, and the future from startWork is awaited here.
        ListenableWorker worker = configuration.getWorkerFactory()
                .createWorkerWithDefaultFallback(context, spec.workerClassName, parameters);
        return worker.startWork().get();
    }

    @Test
    public void anExpiredDownloadIsCancelledOnTheServerByTheDownloadService() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        String body = call("POST", "/api/download-manager/v2/download", token,
                "{\"genref\":\"vid-harbour-101\",\"deviceId\":\"phone-1\"}");
        // Pulls the downloadId string out of the creation response; if the pattern does not match,
        // the whole body is kept.
        String id = body.replaceAll(".*\"downloadId\" *: *\"([^\"]+)\".*", "$1");
        Download download = new Download();
        download.setServerId(id);
        download.setUserId(ServiceLocator.getContainer().getAnalyticsClient().getUserName());
        download.setUsername(ServiceLocator.getContainer().getAnalyticsClient().getUserName());
        download.setMetadata(new VideoMetadata.Builder().setId("vid-harbour-101").setGenRefId("vid-harbour-101").setTitle("The Storm").build());
        // Expiry an hour in the past, in epoch seconds; no played date is set.
        download.realmSet$dateExpiry(Instant.now().minusSeconds(3600).getEpochSecond());
        ServiceLocator.getContainer().createEventFilter().saveOrUpdate(download);
        // The app is on screen, as when the user opens it after the expiry.
        Robolectric.buildActivity(com.seltetor.now.android.ui.mobile.downloads.DownloadsActivity.class).setup();

        // The work must succeed before the service start it asked for is looked up.
        assertEquals(ListenableWorker.Result.success(), runUniqueWork("expired_content_removal"));

        Intent cancel = null;
        for (Intent i : shadowOf((Application) ApplicationProvider.getApplicationContext()).getAllStartedServices()) {
            // Keeps the last start whose ARG_ACTION extra is 4; if there is none, cancel stays
            // null and the next line fails.
            if (i.getIntExtra("ARG_ACTION", 0) == 4) {
                cancel = i;
            }
        }
        assertEquals(DashDownloadService.class.getName(), cancel.getComponent().getClassName());
        // The start must carry the server's id of the expired download.
        assertEquals(id, cancel.getStringExtra("ARG_DOWNLOAD_ID"));

        DashDownloadService service = Robolectric.buildService(DashDownloadService.class, cancel).create().startCommand(0, 1).get();
        // An exception from the list call counts as not done, so the wait keeps polling.
        waitFor(10, () -> {
            try {
                return "[]".equals(call("GET", "/api/download-manager/v2/download/list", token, null));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("[]", call("GET", "/api/download-manager/v2/download/list", token, null));
        // The service also removed the download from this phone's store.
        assertTrue(ServiceLocator.getContainer().createEventFilter().getAllDownloads().isEmpty());
        service.onDestroy();
    }
}
