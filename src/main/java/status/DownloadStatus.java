package status;

import app.content.Download;

/**
 * Where a stored download stands for playback: expired, played, not played yet, or not stored on
 * this device.
 */
public enum DownloadStatus {
    EXPIRED,
    PLAYED,
    NOT_PLAYED,
    NOT_FOUND;

    /**
     * Expiry is tested before play, so an expired download that was played reports EXPIRED.
     */
    public static DownloadStatus of(Download download) {
        if (download == null) {
            return NOT_FOUND;
        }
        if (download.getDateExpiryTime().isBefore(org.threeten.bp.ZonedDateTime.now())) {
            return EXPIRED;
        }
        return download.getDatePlayedTime() != null ? PLAYED : NOT_PLAYED;
    }
}
