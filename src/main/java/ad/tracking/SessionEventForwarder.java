/*
 * Passes each error event to the session's errorListener, if one is set.
 */
package ad.tracking;

public final class SessionEventForwarder implements EventListener {

    public final com.velmenix.pulse.PulseContext session;

    public SessionEventForwarder(com.velmenix.pulse.PulseContext session) {
        this.session = session;
    }

    @Override
    public final void onEvent(com.velmenix.pulse.AdErrorEvent event) {
        // The listener is read again on every event, so replacing it on the session affects later
        // events. When it is null, the event is dropped.
        EventListener listener = this.session.errorListener;
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
