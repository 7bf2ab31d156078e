/*
 * Holds the two URL lists for one tracking key, plus an enabled flag that starts false.
 */
package ad.tracking;

import java.net.URL;
import java.util.ArrayList;

public final class TrackingUrls {
    public boolean enabled;
    public ArrayList<URL> pingUrls;
    public ArrayList<URL> urls;

    public TrackingUrls() {
        this.urls = new ArrayList<>();
        this.pingUrls = new ArrayList<>();
        this.enabled = false;
    }
}
