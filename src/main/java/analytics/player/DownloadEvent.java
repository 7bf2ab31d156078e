/*
 * Names the download lifecycle events, from start, pause and resume through completion, cancel,
 * deletion, failure and expiry, each tied to a fixed dotted key string held in a private field.
 */
package analytics.player;

public enum DownloadEvent {

    STARTED("dstv.event.download.started"),
    PAUSED("dstv.event.download.paused"),
    RESUME("dstv.event.download.resume"),
    COMPLETED("dstv.event.download.completed"),
    CANCELLED("dstv.event.download.cancelled"),
    DELETED("dstv.event.download.deleted"),
    FAILED("dstv.event.download.failed"),
    EXPIRED("dstv.event.download.expired"),
    DELETEWITHOUTWATCHING("dstv.event.download.deletewithoutwatching");

    private final String value;

    DownloadEvent(final String value) {
        this.value = value;
    }

}
