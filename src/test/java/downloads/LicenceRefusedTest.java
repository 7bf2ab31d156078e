package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.repository.impl.dashdownloadservice.DashDownloadService;
import com.seltetor.now.android.ui.mobile.downloads.DownloadsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import app.content.Download;
import app.injection.ServiceLocator;

/**
 * The offline licence of a finished download: the download service asks for it (the Media3 DRM
 * session manager and licence helper behind DownloadLicenceHandler), the server refuses, and the
 * user is told while nothing playable is kept.
 */
public class LicenceRefusedTest extends DownloadCase {

    /** The last start of the download service that the app asked for. */
    static Intent lastStart() {
        Intent start = null;
        for (Intent i : shadowOf((Application) ApplicationProvider.getApplicationContext()).getAllStartedServices()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(DashDownloadService.class.getName())) {
                start = i;
            }
        }
        return start;
    }

    @Test
    public void aRefusedLicenceIsShownAndNoKeysAreStored() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        String id = onServer(token, "vid-harbour-101");
        // The user opens the downloads screen, which starts the download service.
        Robolectric.buildActivity(DownloadsActivity.class).setup();
        ServiceController<DashDownloadService> service = Robolectric.buildService(DashDownloadService.class, lastStart()).create().startCommand(0, 1);

        // The files are fetched; the licence is still to come (as the download thread leaves it).
        Download download = download(id, ServiceLocator.getContainer().getAnalyticsClient().getUserName(), 5);
        download.setLicenseState(0);
        ServiceLocator.getContainer().createEventFilter().saveOrUpdate(download);
        // The app's command for a licence (action 11), run by the service.
        ServiceLocator.getContainer().createEventFilter().queueDownload(download);
        service.withIntent(lastStart()).startCommand(0, 2);

        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service stores the refusal before the licence step posts its notification.
        waitFor(15, () -> ServiceLocator.getContainer().createEventFilter().findById(id).getLicenseState() == 3
                && shadowOf(manager).getNotification(id.hashCode()) != null);
        Download after = ServiceLocator.getContainer().createEventFilter().findById(id);
        assertEquals(3, after.getLicenseState());
        assertNull(after.getLicenseBytes());
        assertTrue(after.hasLicenseError());
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.endsWith(" 403")));

        Notification shown = shadowOf(manager).getNotification(id.hashCode());
        assertEquals("Licence error", shown.extras.getString(Notification.EXTRA_TITLE));
        // Android 8 and later drop a notification that names no channel of the app's.
        assertNotNull("no channel", manager.getNotificationChannel(String.valueOf(shown.getChannelId())));
        String text = String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.startsWith("The Storm: ") && text.length() > "The Storm: ".length());
        assertEquals(text.substring("The Storm: ".length()), after.getLicenseErrorMessage());
        service.destroy();
    }
}
