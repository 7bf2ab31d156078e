package ad.tracking;

public interface EventListener {
    /**
     * Called synchronously by EventBus.dispatch and SessionEventForwarder.
     */
    void onEvent(com.velmenix.pulse.h_2 adErrorEvent);
}
