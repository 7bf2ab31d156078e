/*
 * Receiver for ad error events, used by EventBus and SessionEventForwarder.
 */
package ad.tracking;

public interface EventListener {
    void onEvent(com.velmenix.pulse.AdErrorEvent adErrorEvent);
}
