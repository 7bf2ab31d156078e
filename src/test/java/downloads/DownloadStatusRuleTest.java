/*
 * Checks DownloadCleanup.getDownloadStatus on four downloads whose expiry and played times are set
 * relative to the current epoch second; only those two fields are set.
 */
package downloads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.threeten.bp.Instant;

import app.ads.DownloadCleanup;
import app.content.Download;

/** The status by which the expired-content removal keeps, or removes, a stored download. */
public class DownloadStatusRuleTest {

    /**
     * Offsets are seconds from now and a null played offset leaves the played date null; for
     * example download(-3600, -7200L) expired an hour ago and was played two hours ago.
     */
    private static Download download(long expiryFromNow, Long playedFromNow) {
        Download download = new Download();
        long now = Instant.now().getEpochSecond();
        download.realmSet$dateExpiry(now + expiryFromNow);
        download.realmSet$datePlayed(playedFromNow == null ? null : now + playedFromNow);
        return download;
    }

    @Test
    public void anUnexpiredDownloadIsKeptAndAnExpiredOneIsToldByWhetherItWasPlayed() {
        // Any future expiry gives 1 whether played or not; a past expiry gives 2 when a played
        // date is set and 3 when it is null.
        assertEquals("not expired, never played", 1, DownloadCleanup.getDownloadStatus(download(3600, null)));
        assertEquals("not expired, played", 1, DownloadCleanup.getDownloadStatus(download(3600, -60L)));
        assertEquals("expired after play", 2, DownloadCleanup.getDownloadStatus(download(-3600, -7200L)));
        assertEquals("expired unplayed", 3, DownloadCleanup.getDownloadStatus(download(-3600, null)));
    }
}
