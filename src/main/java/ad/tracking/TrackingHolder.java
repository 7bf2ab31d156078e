/*
 * Anything that owns a TrackingEvents set of tracking URLs.
 */
package ad.tracking;

public interface TrackingHolder {
    TrackingEvents getTrackingEvents();
}
