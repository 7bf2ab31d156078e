package ad.tracking;

/**
 * Key of a tracking event in TrackingEvents; keys of the same class and event are equal.
 */
public class TrackingKey {
    public TrackingEvent event;

    public TrackingKey(TrackingEvent event) {
        this.event = event;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return this.event == ((TrackingKey) o).event;
    }

    @Override
    public int hashCode() {
        return this.event.hashCode();
    }
}
