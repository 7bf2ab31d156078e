/*
 * Builds a DownloadLicenceHandler on the main looper with a plain Handler that records what it
 * sends back, sends it one message for a stored download and idles the looper so the job runs
 * through. askLicence checks the single report's codes and server id, that no work is left
 * pending, and that no key, licence, vod-auth or entitlement request reached the server after the
 * message was sent. The tests vary the network, the sign-in and the download's owner; the last one
 * calls the session repository directly.
 */
package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.test.core.app.ApplicationProvider;


import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.content.Download;
import app.download.DownloadLicenceHandler;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.DrmRepository;

/**
 * The checks the offline-licence job makes before it asks for a licence: with no network, signed
 * out, or for another account's download it reports an error to the download service and asks the
 * server for nothing. The download session that the server issued is reused while it is valid.
 */
public class LicenceChecksTest extends DownloadCase {

    /**
     * Holds copies of the reports, since a Looper recycles each message after handleMessage
     * returns; Message.obtain(msg) makes the copy.
     */
    private final List<Message> reports = new ArrayList<>();

    /** Asks for the licence of a stored download, as the download service does, and returns its one report. */
    private Message askLicence(String owner) {
        // The download is stored with state 5 and licence state 0 under the server id that the
        // message below names.
        Download download = download("dl-licence-1", owner, 5);
        download.setLicenseState(0);
        ServiceLocator.getContainer().createEventFilter().saveOrUpdate(download);

        Context context = ApplicationProvider.getApplicationContext();
        Handler service = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reports.add(Message.obtain(msg));
            }
        };
        DownloadLicenceHandler licences = new DownloadLicenceHandler(context, Looper.getMainLooper(),
                ServiceLocator.getContainer().getSessionManager(), service);
        // Requests made before the message are counted, so only the job's own requests are checked
        // below.
        int before = server.requests().size();
        licences.sendMessage(licences.obtainMessage(1, "dl-licence-1"));
        // The job and the recording handler both run on the main looper, so one idle runs the job
        // and delivers its report.
        ShadowLooper.idleMainLooper();

        assertEquals(1, reports.size());
        Message report = reports.get(0);
        assertEquals(20, report.what);
        // Every case reports with what 20 and arg2 3; only the text in obj differs between cases.
        assertEquals(3, report.arg2);
        assertEquals("dl-licence-1", report.getData().getString("downloadServerId"));
        assertFalse(licences.hasPendingWork());
        List<String> asked = server.requests().subList(before, server.requests().size());
        assertTrue("no key or licence request: " + asked, asked.stream().noneMatch(r -> r.contains("key-meta")
                || r.contains("license") || r.contains("vod-auth") || r.contains("entitlement")));
        return report;
    }

    private static Notification shown() {
        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by the hash code of the download's server id; null means
        // none was posted under that id.
        return shadowOf(manager).getNotification("dl-licence-1".hashCode());
    }

    @Test
    public void withNoNetworkTheUserIsToldThereIsNoInternet() throws Exception {
        signIn("viewer@example.com", "watch-123");
        String user = ServiceLocator.getContainer().getAnalyticsClient().getUserName();
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Message report = askLicence(user);

        // The expected text comes from the app's settings store, and the notification text must
        // end with a colon, a space and that text.
        String noInternet = NetworkProvider.INSTANCE.getSettingsStore().getNoInternetMessage();
        assertEquals(noInternet, report.obj);
        assertNotNull(shown());
        assertTrue(String.valueOf(shown().extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith(": " + noInternet));
    }

    @Test
    public void signedOutTheDownloadAsksForASignIn() {
        // The app starts, but no account signs in.
        ApplicationProvider.getApplicationContext();

        Message report = askLicence("viewer-subscriber");

        assertEquals("Sign in to download.", report.obj);
        // The sign-in case posts no notification under the download's id.
        assertNull(shown());
    }

    @Test
    public void anotherAccountsDownloadGetsNoLicence() throws Exception {
        signIn("viewer@example.com", "watch-123");

        Message report = askLicence("someone-else");

        // Another owner's download gets the same sign-in text as the signed-out case.
        assertEquals("Sign in to download.", report.obj);
    }

    @Test
    public void theLicenceJobReusesTheStoredDownloadSession() throws Exception {
        signIn("viewer@example.com", "watch-123");
        DrmRepository sessions = ServiceLocator.getContainer().getSessionManager();

        // Two calls for the same asset must return the same session, and only one session POST may
        // reach the server.
        String first = sessions.fetchDrmSessionForAsset("download").toBlocking().value().getIrdetoControlDto().getSession();
        String again = sessions.fetchDrmSessionForAsset("download").toBlocking().value().getIrdetoControlDto().getSession();

        assertEquals(first, again);
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("POST /api/vod-auth/entitlement/session")).count());
    }
}
