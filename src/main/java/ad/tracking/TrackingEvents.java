/*
 * Stores an object's tracking URLs, grouped by TrackingKey into two lists per key, and rewrites
 * error URLs once an error code is known.
 */
package ad.tracking;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class TrackingEvents {

    public final HashMap<TrackingKey, TrackingUrls> events = new HashMap<>();

    /**
     * Builds a fresh key for each lookup, so a match depends on TrackingKey's equals and hashCode.
     * Returns null when no URL was ever added for the event.
     */
    public final TrackingUrls getUrls(TrackingEvent event) {
        return this.events.get(new TrackingKey(event));
    }

    /**
     * A null URL is ignored and creates no entry. The bucket is created when the first URL
     * arrives. The boolean only picks the list, urls when true and pingUrls when false; it does
     * not set TrackingUrls.enabled.
     */
    public final void addKeyUrl(TrackingKey key, URL url, boolean enabled) {
        if (url != null) {
            TrackingUrls trackingUrls = this.events.get(key);
            if (trackingUrls == null) {
                trackingUrls = new TrackingUrls();
                this.events.put(key, trackingUrls);
            }
            if (enabled) {
                trackingUrls.urls.add(url);
            } else {
                trackingUrls.pingUrls.add(url);
            }
        }
    }

    public final void addEventUrl(TrackingEvent event, URL url, boolean enabled) {
        addKeyUrl(new TrackingKey(event), url, enabled);
    }

    // Substitutes the error code into the ERRORCODE macro of every error URL.
    public final void replaceErrorCode(int errorCode) {
        TrackingUrls trackingUrls = getUrls(TrackingEvent.ERROR);
        if (trackingUrls != null) {
            // Both urls and pingUrls are rewritten; both the bracketed and the percent-encoded macro forms
            // are matched. For example, code 2 turns [ERRORCODE] into 100.
            for (ArrayList<URL> pingUrls : Arrays.asList(trackingUrls.urls, trackingUrls.pingUrls)) {
                // The internal code is converted on each URL; for example, 16, which
                // ResponseCodeMapper gives for a missing video file, becomes 401. A code outside 1
                // to 26 throws NullPointerException when the first URL is reached.
                int size = pingUrls.size();
                for (int i = 0; i < size; i++) {
                    URL url = (URL) pingUrls.get(i);
                    String urlString = url.toString();
                    try {
                        // The macro is gone after the first replacement, so later calls leave the
                        // URL unchanged.
                        url = new URL(urlString.replaceAll("\\[ERRORCODE\\]|%5BERRORCODE%5D", String.valueOf(VastErrorCodeConverter.toErrorCode(errorCode))));
                    } catch (MalformedURLException e) {
                    }
                    // If the rewritten string is not a valid URL, the original URL is stored back
                    // unchanged.
                    pingUrls.set(i, url);
                }
            }
        }
    }

    public final boolean isEnabled(TrackingEvent event) {
        TrackingUrls trackingUrls = getUrls(event);
        // Nothing in this class sets the flag, so this is false unless other code sets it on the
        // stored TrackingUrls.
        return trackingUrls != null && trackingUrls.enabled;
    }
}
