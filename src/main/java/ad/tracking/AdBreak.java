/*
 * Describes one ad break: its timing, its pods and its own tracking URLs. getAds walks pods, then
 * ads, then each ad's resources to give the playable pulse ads in order.
 */
package ad.tracking;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdBreak implements TrackingHolder {
    public String title;
    public boolean requestInProgress;
    public long startMillis;
    public long durationMillis;
    public float offsetSeconds;
    public ArrayList<AdPod> pods = new ArrayList<>();
    public final TrackingEvents trackingEvents = new TrackingEvents();
    public boolean preroll = false;

    public AdBreak() {
    }

    /**
     * Builds a new list on each call, so callers may change it freely. With two pods holding ads
     * [a1] and [a2, a3], the result is a1's resources, then a2's, then a3's. Any ad whose
     * resources list is still null makes this throw.
     */
    public final List<com.velmenix.pulse.Ad> getAds() {
        ArrayList<com.velmenix.pulse.Ad> ads = new ArrayList<>();
        Iterator podIterator = this.pods.iterator();
        while (podIterator.hasNext()) {
            Iterator adIterator = ((AdPod) podIterator.next()).ads.iterator();
            while (adIterator.hasNext()) {
                Iterator resourceIterator = ((Ad) adIterator.next()).resources.iterator();
                while (resourceIterator.hasNext()) {
                    ads.add((com.velmenix.pulse.Ad) resourceIterator.next());
                }
            }
        }
        return ads;
    }

    @Override
    public final TrackingEvents getTrackingEvents() {
        return this.trackingEvents;
    }
}
