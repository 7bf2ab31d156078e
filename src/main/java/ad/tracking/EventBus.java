/*
 * Sends an ad error event to each registered listener in list order, synchronously on the caller's
 * thread.
 */
package ad.tracking;

import java.util.Iterator;
import java.util.LinkedList;

public final class EventBus {

    public final LinkedList<EventListener> listeners = new LinkedList<>();

    /**
     * A listener that throws stops delivery to the listeners after it.
     */
    public final void dispatch(com.velmenix.pulse.AdErrorEvent event) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((EventListener) iterator.next()).onEvent(event);
        }
    }
}
