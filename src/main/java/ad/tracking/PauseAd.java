/*
 * Marker type for the object given to SessionListener.showPauseAd.
 */
package ad.tracking;

public interface PauseAd {
}
