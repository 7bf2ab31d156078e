/*
 * Creates a download on the test server for the signed-in account, then drives the app's download
 * repository and remote data source against it and checks what the server records or returns.
 * createOnThisPhone signs in and keeps the token in a field that serverList reads, so serverList
 * works only after createOnThisPhone has run in the same test. The last test calls the mock
 * download service and does not use the server.
 */
package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.model.DownloadLimitStatus;
import com.seltetor.now.android.repository.impl.mock.DownloadRestServiceMockImpl;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadCompleteResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadPlayedResponseDto;
import com.seltetor.player.downloads.network.DownloadContentRemoteDataSource;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.threeten.bp.ZonedDateTime;

import app.content.Download;
import app.injection.ServiceLocator;
import app.playback3.DownloadRepository;
import launch.AppCase;

/** What the phone reports to the download manager about a download made on it. */
public class DownloadServerCallsTest extends AppCase {
    /**
     * Set by createOnThisPhone and read by serverList; it is null until createOnThisPhone runs.
     */
    private String token;

    private String createOnThisPhone() throws Exception {
        token = signIn("viewer@example.com", "watch-123");
        String body = call("POST", "/api/download-manager/v2/download", token,
                "{\"genref\":\"vid-harbour-101\",\"deviceId\":\"phone-1\"}");
        // Pulls the downloadId string out of the creation response with a whole-body regex; if the
        // pattern does not match, replaceAll returns the body unchanged and later calls use that
        // text as the id.
        return body.replaceAll(".*\"downloadId\" *: *\"([^\"]+)\".*", "$1");
    }

    private String serverList() throws Exception {
        return call("GET", "/api/download-manager/v2/download/list", token, null);
    }

    @Test
    public void completeThenPlayedShortenTheExpiryOnTheServer() throws Exception {
        String id = createOnThisPhone();
        DownloadRepository repository = ServiceLocator.getContainer().createEventFilter();

        DownloadLimitStatus limit = repository.getDownloadLimitStatus().toBlocking().value();
        // The one download created above gives a count of 1.
        assertEquals(1, limit.getCurrentNumberDownloaded());

        DownloadCompleteResponseDto complete = repository.markComplete(id).toBlocking().value();
        assertEquals(5, complete.getDownloadState());
        ZonedDateTime played = ZonedDateTime.now();
        DownloadPlayedResponseDto playedResponse = repository.markPlayed(id, played).toBlocking().value();
        assertEquals(6, playedResponse.getDownloadState());
        // The expiry after play must be no later than 48 hours after the played time, with one
        // minute of slack.
        assertFalse(playedResponse.getUltimateExpiryDate().isAfter(played.plusHours(48).plusMinutes(1)));
        assertTrue(serverList(), serverList().contains("\"downloadState\":6"));
    }

    @Test
    public void deletingADownloadRemovesItFromTheAccount() throws Exception {
        String id = createOnThisPhone();
        Download download = new Download();
        download.setServerId(id);

        // The download carries only its server id; after the update the account's list on the
        // server must be empty.
        ServiceLocator.getContainer().createEventFilter().updateDownload(download).toBlocking().value();

        assertEquals("[]", serverList());
    }

    @Test
    public void downloadResponseAsksForTheContentsKeyMeta() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        DownloadContentRemoteDataSource source = KoinJavaComponent.get(DownloadContentRemoteDataSource.class);
        // Called with an empty second argument and an empty request; the test only checks that a
        // key-meta POST for this genref got a 200 from the server.
        source.getDownloadResponse("Bearer " + token, "", "vid-harbour-101", new DownloadContentRequest()).execute();
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.matches("POST /.*key-meta/vid-harbour-101 200")));
    }

    @Test
    public void theOfflineDownloadServiceListsADownloadOnThisDevice() {
        // Getting the application context makes Robolectric create the app before the mock service
        // is used.
        ApplicationProvider.getApplicationContext(); // the app starts
        assertEquals(1, new DownloadRestServiceMockImpl().getAllDownloads("", "").toBlocking().value().size());
    }
}
