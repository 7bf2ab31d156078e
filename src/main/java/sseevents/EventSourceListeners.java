/*
 * Stores listeners per event name; dispatch reaches only those registered under the message's
 * exact name, in the order they were added.
 */
package sseevents;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of one event stream, by event name. Events arrive on the stream's reading thread.
 */
public class EventSourceListeners {

    public interface Listener {
        void onEvent(EventSourceMessage message);
    }

    private final Map<String, List<Listener>> listeners = new ConcurrentHashMap<>();

    public void addEventListener(String name, Listener listener) {
        // computeIfAbsent makes one list per name even when adds run concurrently; a listener
        // added twice runs twice per event.
        listeners.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void dispatch(EventSourceMessage message) {
        List<Listener> named = listeners.get(message.getName());
        if (named != null) {
            for (Listener listener : named) {
                listener.onEvent(message);
            }
        }
    }
}
