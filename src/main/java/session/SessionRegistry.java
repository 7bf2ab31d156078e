/*
 * Groups logged events into one EventQueue per AccessTokenKey, creating a queue on first use from
 * attribution identifiers and a device id taken from the SDK's application context. Every method
 * shown is synchronized on the registry. add and loadFrom append events, get returns a queue
 * without creating one, and size totals events across all queues.
 */
package session;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.internal.AttributionIdentifiers;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

class SessionRegistry {

    private final HashMap<AccessTokenKey, EventQueue> entries = new HashMap<>();

    public SessionRegistry() {}

    /**
     * The put also runs for an existing entry, which just stores the same queue again; the call is
     * reentrant from the synchronized callers.
     */
    private synchronized EventQueue getOrCreate(AccessTokenKey key) {
        EventQueue entry = entries.get(key);
        if (entry == null) {
            Context context = FacebookSdk.getApplicationContext();
            AttributionIdentifiers backingLogger = AttributionIdentifiers.getAttributionIdentifiers(context);
            entry = new EventQueue(backingLogger, DeviceIdentifiers.getDeviceId(context));
        }
        entries.put(key, entry);
        return entry;
    }

    public synchronized void add(AccessTokenKey key, LoggedEvent event) {
        EventQueue queue = getOrCreate(key);
        queue.addEvent(event);
    }

    public synchronized void loadFrom(PersistedEvents persisted) {

        // A null source adds nothing.
        if (persisted == null) {
            return;
        }

        Set<AccessTokenKey> keys = persisted.getKeys();

        // Persisted events are appended to any queue the key already has, not swapped in for it.
        for(AccessTokenKey keyVal : keys){
            EventQueue storage = getOrCreate(keyVal);
            for(LoggedEvent event : persisted.getEvents(keyVal)){
                storage.addEvent(event);
            }
        }

    }

    public synchronized EventQueue get(AccessTokenKey key) {
        return entries.get(key);
    }

    /**
     * Counts events, not keys; for example two queues holding 3 and 2 events give 5.
     */
    public synchronized int size() {
        int size = 0;

        Collection<EventQueue> queues = entries.values();

        for(EventQueue val: queues){
            size += val.getEventCount();
        }

        return size;
    }

    /**
     * Returns the map's live key view, so later additions show in it, and iterating it happens
     * outside this lock.
     */
    public synchronized Set<AccessTokenKey> keys() {
        return entries.keySet();
    }
}
