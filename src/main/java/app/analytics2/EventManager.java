package app.analytics2;

import com.urbanairship.UAirship;
import com.urbanairship.util.Clock;

import java.util.ArrayList;
import java.util.List;

import eventstore.DataSource;
import eventstore.EventStore;
import eventstore.ThirdPartyCallback;

import remoteevents.PlaybackRepository;

import sdkconfig.SdkConfig;

/**
 * Combines recent events and messages from the cache, the primary and the secondary sources.
 */
public class EventManager {
    private final EventStore primary;
    private final PlaybackRepository secondary;
    private final EventCache cache;
    private final UAirship airship;
    private final Clock clock;

    /**
     * Default constructor.
     *
     * @param config The configuration object.
     * @param primary The primary object.
     * @param secondary The secondary object.
     * @param airship The core object.
     */
    public EventManager(SdkConfig config, EventStore primary, PlaybackRepository secondary, UAirship airship) {
        // The cache and the manager get the same clock, so the cutoff and the stored timestamps
        // share one time base.
        this(
                primary,
                secondary,
                new EventCache(
                        primary,
                        secondary,
                        Clock.DEFAULT_CLOCK
                ),
                airship,
                Clock.DEFAULT_CLOCK
        );
    }

    /*
    Collect all events since the given time.
     */
    private List<ThirdPartyCallback> collectEventsSince(long since) {
        List<ThirdPartyCallback> events = new ArrayList<>();

        // Only the cache is filtered by time. Pending events from both sources are added whole,
        // and collapse receives them in the order cache, secondary, primary, then device.
        events.addAll(cache.getEventsSince(since));
        events.addAll(secondary.getPendingEvents());
        events.addAll(primary.getPendingEvents());

        // Add the device values when the primary has them
        if (primary.isDeviceEnabled()) {
            // The device group is added only to events, never to messages.
            events.add(ThirdPartyCallback.forGroup("device", primary.getDeviceValues()));
        }

        return ThirdPartyCallback.collapse(events);
    }

    /**
     * Get the messages.
     *
     * @return The messages.
     */
    public List<DataSource> getMessages() {
        // Only cached messages from the last 10 minutes
        long cutoff = clock.currentTimeMillis() - 10 * 60 * 1000L;

        // Collect all of the messages
        List<DataSource> events = new ArrayList<>();
        // The cutoff is 600,000 ms before now. For example, at now = 1,000,000 it keeps cached
        // messages stamped 400,000 or later, while pending messages are not filtered.
        events.addAll(cache.getMessagesSince(cutoff));
        events.addAll(secondary.getPendingMessages());
        events.addAll(primary.getPendingMessages());

        return DataSource.collapse(events);
    }

    EventManager(EventStore primary, PlaybackRepository secondary, EventCache cache, UAirship airship, Clock clock) {
        this.primary = primary;
        this.secondary = secondary;
        this.cache = cache;
        this.airship = airship;
        this.clock = clock;

        // Every manager constructed adds its own listeners to primary and secondary, so building
        // two on the same sources records each batch twice.
        cache.registerListeners();
    }

    /**
     * Get the events.
     *
     * @return The events.
     */
    public List<ThirdPartyCallback> getEvents() {
        // Only cached events from the last 10 minutes
        long cutoff = clock.currentTimeMillis() - 10 * 60 * 1000L;
        // Same 600,000 ms window as getMessages: at now = 1,000,000 the cutoff is 400,000.
        return collectEventsSince(cutoff);
    }
}
