package app.analytics2;

import com.urbanairship.util.Clock;

import java.util.ArrayList;
import java.util.List;

import eventstore.DataSource;
import eventstore.EventListener;
import eventstore.EventStore;
import eventstore.MessageListener;
import eventstore.ThirdPartyCallback;

import remoteevents.ChangeListener;
import remoteevents.PlaybackRepository;

/**
 * Records events and messages reported by the store and the remote together
 * with the time they arrived, so they can be read back by time.
 */
class EventCache {
    /**
     * Each list is guarded by synchronizing on the list itself. Every read and write below takes
     * that lock.
     */
    private final List<TimedEntry<ThirdPartyCallback>> events = new ArrayList<>();
    private final List<TimedEntry<DataSource>> messages = new ArrayList<>();
    private final EventStore store;
    private final PlaybackRepository remote;
    private final Clock clock;

    /**
     * Create a new cache instance.
     *
     * @param store The store object.
     * @param remote The remote object.
     * @param clock The clock for timestamping events.
     */
    EventCache(EventStore store, PlaybackRepository remote, Clock clock) {
        this.store = store;
        this.remote = remote;
        this.clock = clock;
    }

    /*
    Remove the entries tagged 1.
     */
    private void pruneExpired() {
        synchronized (events) {
            // Iterates over a copy so that removing from the list does not throw
            // ConcurrentModificationException. Every add in this class passes index 1, so this
            // empties both lists.
            for (TimedEntry<ThirdPartyCallback> entry : new ArrayList<>(events)) {
                if (entry.index == 1) {
                    events.remove(entry);
                }
            }
        }
        synchronized (messages) {
            for (TimedEntry<DataSource> entry : new ArrayList<>(messages)) {
                if (entry.index == 1) {
                    messages.remove(entry);
                }
            }
        }
    }

    /**
     * The caller must hold the lock on list. An entry stamped exactly at timestamp is included.
     * The result is a new list, so the caller may use it after releasing the lock.
     */
    private <T> List<T> filterSince(List<TimedEntry<T>> list, long timestamp) {
        List<T> result = new ArrayList<>();

        for (TimedEntry<T> entry : list) {
            if (entry.timestamp >= timestamp) {
                result.add(entry.payload);
            }
        }

        return result;
    }

    private void addMessages(List<DataSource> messages, int index) {
        synchronized (this.messages) {
            // One timestamp is taken per batch, so all messages from a single callback share it.
            long timestamp = clock.currentTimeMillis();
            for (DataSource message : messages) {
                this.messages.add(new TimedEntry<>(index, timestamp, message));
            }
        }
    }

    private void addEvents(List<ThirdPartyCallback> events, int index) {
        synchronized (this.events) {
            // One timestamp is taken per batch, so all events from a single callback share it.
            long timestamp = clock.currentTimeMillis();
            for (ThirdPartyCallback event : events) {
                this.events.add(new TimedEntry<>(index, timestamp, event));
            }
        }
    }

    /**
     * Get a list of messages recorded since the given time.
     *
     * @param since The reference time in {@code System.currentTimeMillis} format.
     * @return A list of messages recorded since the given time.
     */
    public List<DataSource> getMessagesSince(long since) {
        synchronized (messages) {
            return filterSince(messages, since);
        }
    }

    /**
     * Get a list of events since the given time.
     *
     * @param since The reference time in {@code System.currentTimeMillis} format.
     * @return A list of events since the given time.
     */
    public List<ThirdPartyCallback> getEventsSince(long since) {
        synchronized (events) {
            return filterSince(events, since);
        }
    }

    /**
     * Register this cache as a listener.
     */
    void registerListeners() {
        // Each call adds new listener objects to both sources, so calling this twice records every
        // batch twice.
        store.addEventListener(new EventListener() {
            @Override
            public void onEvents(List<ThirdPartyCallback> events) {
                addEvents(events, 1);
            }
        });
        store.addMessageListener(new MessageListener() {
            @Override
            public void onMessages(List<DataSource> messages) {
                addMessages(messages, 1);
            }
        });

        remote.addEventListener(new EventListener() {
            @Override
            public void onEvents(List<ThirdPartyCallback> events) {
                addEvents(events, 1);
            }
        });
        remote.addMessageListener(new MessageListener() {
            @Override
            public void onMessages(List<DataSource> messages) {
                addMessages(messages, 1);
            }
        });
        // Any change reported by the remote drops every cached event and message.
        remote.addChangeListener(new ChangeListener() {
            @Override
            public void onChanged() {
                pruneExpired();
            }
        });
    }

    /**
     * Immutable record of a payload, the time it was stored, and its index tag.
     */
    private static class TimedEntry<T> {
        final int index;
        final long timestamp;
        final T payload;

        TimedEntry(int index, long timestamp, T payload) {
            this.index = index;
            this.timestamp = timestamp;
            this.payload = payload;
        }
    }
}
