package app.rx;

import app.events.EventBus;

/**
 * Posted when a downloads tab has loaded its list: the first value is the tab's type, the second
 * how many downloads the list holds.
 */
public class DownloadsLoadedEvent implements EventBus.Event {
    private final int downloaded;
    private final int total;

    public DownloadsLoadedEvent(int downloaded, int total) {
        this.downloaded = downloaded;
        this.total = total;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public int getTotal() {
        return total;
    }
}
