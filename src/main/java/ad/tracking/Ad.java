/*
 * Groups the pulse ad resources that play as one ad within a pod, and gives it a tracking URL set
 * through TrackingHolder.
 */
package ad.tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Ad implements TrackingHolder {

    public final TrackingEvents trackingEvents = new TrackingEvents();
    public AdPod pod;
    /**
     * Null until assigned; getResources and AdBreak.getAds both read it without a null check.
     */
    public ArrayList<com.velmenix.pulse.Ad> resources;

    public Ad() {
    }

    @Override
    public final TrackingEvents getTrackingEvents() {
        return this.trackingEvents;
    }

    public final List<com.velmenix.pulse.Ad> getResources() {
        return Collections.unmodifiableList(this.resources);
    }
}
