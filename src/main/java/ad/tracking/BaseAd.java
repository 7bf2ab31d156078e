/*
 * Shared base for inline and wrapper ads: creator data, one pulse resource and the ad's own
 * tracking URLs.
 */
package ad.tracking;

public class BaseAd implements TrackingHolder {
    public AdCreator creator;
    public final TrackingEvents trackingEvents = new TrackingEvents();
    public com.velmenix.pulse.Ad resource;

    public BaseAd() {
    }

    @Override
    public final TrackingEvents getTrackingEvents() {
        return this.trackingEvents;
    }
}
