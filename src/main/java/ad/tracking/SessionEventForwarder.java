package ad.tracking;

public final class SessionEventForwarder implements EventListener {

    public final com.velmenix.pulse.n_2 session;

    public SessionEventForwarder(com.velmenix.pulse.n_2 session) {
        this.session = session;
    }

    @Override
    public final void onEvent(com.velmenix.pulse.h_2 event) {
        // The listener is read on every event, so replacing it takes effect at once; when it is
        // null, events are dropped.
        EventListener listener = this.session.d;
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
